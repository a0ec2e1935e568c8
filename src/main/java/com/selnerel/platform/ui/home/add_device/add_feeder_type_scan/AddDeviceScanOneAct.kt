/*
 * Opens one device-adding flow: the launching intent supplies the device model, BLE MAC and AP
 * flag, and initView sets a model-specific picture and hint from them. The user must tick a
 * confirmation box before Next does anything. On Android 10 and later, Next also needs background
 * location permission. It then opens AddDeviceScanTwoAct, except that a T03A with no MAC goes to a
 * QR scanner first. The scanner's text comes back through onActivityResult and goes to the view
 * model's checkBindDevice. EasyPermissions callbacks turn permission denials into a dialog.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_scan

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityK03AddOneBinding
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddScanDeviceActivity
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.AddDeviceOneVm
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.clickWithTrigger
import pub.devrel.easypermissions.EasyPermissions

class AddDeviceScanOneAct: BaseActivity<AddDeviceOneVm, ActivityK03AddOneBinding>(), EasyPermissions.PermissionCallbacks {

    /**
     * Gates the Next button; ivSelect toggles it and setIv shows its state.
     */
    var isSelect = false
    var isAp = false
    /**
     * initView overwrites this whenever an intent is present, so a missing extra gives an empty
     * string, not this value.
     */
    var deviceMode = "DNS609"
    var bleMac: String?= null

    override fun getViewModel(): AddDeviceOneVm {
        return ViewModelProvider(this)[AddDeviceOneVm::class.java]
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddOneBinding {
        return ActivityK03AddOneBinding.inflate(layoutInflater)
    }

    override fun initView() {
        intent?.let {
            // An empty model falls into the empty else branch below, which leaves the layout's
            // default picture and hint.
            deviceMode = it.getStringExtra("device_mode")?: ""
            bleMac = it.getStringExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC)
            isAp = it.getBooleanExtra("is_ap", false)
        }
        binding.tv1.text = LangComm.getString("lang_key_213")
        // T03, T03A and DISPENSER share one picture, and every listed model except A06 uses the
        // same hint key.
        when(deviceMode) {
            "T03" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_t03)
                binding.tv2.text = LangComm.getString("lang_key_214")
            }
            "T03A" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_t03)
                binding.tv2.text = LangComm.getString("lang_key_214")
            }
            "A06" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f01)
                binding.tv2.text = LangComm.getString("lang_key_212")
            }
            "BREAD" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_t05)
                binding.tv2.text = LangComm.getString("lang_key_214")
            }
            "ROBOT" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_t01)
                binding.tv2.text = LangComm.getString("lang_key_214")
            }
            "DISPENSER" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_t03)
                binding.tv2.text = LangComm.getString("lang_key_214")
            }
            else -> {

            }
        }

        // Shows the help icon; its click handler in setClick opens StoreActivity with help content
        // for the current model.
        binding.lay.ivRight.visibility = View.VISIBLE
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_241")
        binding.btNextOne.text = LangComm.getString("lang_key_148")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.lay.ivRight.clickWithTrigger {
            var intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            // The help content comes from AppUtils.toHelpAct, which is built from the current
            // deviceMode, so it tracks any value that onNewIntent sets.
            intent.putExtra("html", AppUtils.toHelpAct(this, deviceMode, 1))
            startActivity(intent)
        }

        binding.ivSelect.clickWithTrigger {
            isSelect = !isSelect
            setIv()
        }

        binding.btNextOne.clickWithTrigger {
            if (!isSelect) {
                return@clickWithTrigger
            }
            // Background location became a separate runtime permission at API 29 (Q), so older
            // versions continue at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (checkPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    toSmartLinkTwo()
                } else {
                    // onPermissionsGranted is empty, so a grant does not resume the flow; the user
                    // has to press Next again.
                    EasyPermissions.requestPermissions(
                        this,
                        LangComm.getString("lang_key_1025"),
                        101,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                }
            } else {
                toSmartLinkTwo()
            }
        }
    }

    /**
     * Only the fields are refreshed, not the picture or hint that initView set. Later clicks use
     * the new values while the screen still shows the old model.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            isAp = it.getBooleanExtra("is_ap", false)
            deviceMode = it.getStringExtra("device_mode")?: ""
            bleMac = it.getStringExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC)
        }
    }

    private fun toSmartLinkTwo() {
        // For example, a T03A with bleMac null or "" goes to the scanner, while a T03 always goes
        // straight to the next screen.
        if (deviceMode == "T03A") {
            // Without a known BLE MAC the device is identified by scanning its QR code first
            if (TextUtils.isEmpty(bleMac)) {
                toCamera()
            } else {
                toNextAct()
            }
        } else {
            toNextAct()
        }
    }

    private fun toCamera() {
        // From API 33 (TIRAMISU), READ_MEDIA_IMAGES takes the place of READ_EXTERNAL_STORAGE, so
        // the version picks perCamera2 or perCamera1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, *perCamera2)) {
                // Request code 1000 is the one onActivityResult checks for.
                startActivityForResult(
                    Intent(this, AddScanDeviceActivity::class.java),
                    1000
                )
            } else {
                val text: String = LangComm.getString("lang_key_901")

                // This reuses code 101 from the location request. The denial callback therefore
                // tells the two apart by the permissions listed, not by the code.
                EasyPermissions.requestPermissions(
                    this,
                    text,
                    101,
                    *perCamera2
                )
            }
        } else {
            if (EasyPermissions.hasPermissions(this, *perCamera1)) {
                startActivityForResult(
                    Intent(this, AddScanDeviceActivity::class.java),
                    1000
                )
            } else {
                val text: String = LangComm.getString("lang_key_901")

                EasyPermissions.requestPermissions(
                    this,
                    text,
                    101,
                    *perCamera1
                )
            }
        }
    }

    private fun toNextAct() {
        // Passes all three values on unchanged; bleMac may be null here.
        val intent = Intent(this, AddDeviceScanTwoAct::class.java).apply {
            putExtra("device_mode", deviceMode)
            putExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC, bleMac)
            putExtra("is_ap", isAp)
        }
        startActivity(intent)
    }

    override fun initData() {
    }

    /**
     * Ticked gives the agreement icon and a blue button; unticked gives the plain icon and a grey
     * background.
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


    /**
     * Read only in onPermissionsDenied, to check whether background location was among the denied
     * permissions.
     */
    private var per1: List<String> = listOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )

    private var perCamera1 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private var perCamera2 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES
    )

    private fun checkPermission(vararg permissions: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permissions)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * On Q and later, a denied location request with neither camera set fully denied gets the
     * location explanation. Any other combination gets the default dialog. For example, denying
     * only CAMERA on API 33 does not contain per1, so the default dialog is shown. Below Q, the
     * dialog appears only when both perCamera1 permissions are denied.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (perms.containsAll(per1)) {
                if (!perms.containsAll(perCamera2.toList()) && !perms.containsAll(perCamera1.toList())) {
                    PermissionUtil.showPermissionDialog(
                        this,
                        LangComm.getString("lang_key_1025")
                    )
                } else {
                    PermissionUtil.showPermissionDialog(this) { }
                }
            } else {
                PermissionUtil.showPermissionDialog(this) { }
            }
        } else {
            if (perms.containsAll(perCamera1.toList())) {
                PermissionUtil.showPermissionDialog(this) { }
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what makes onPermissionsGranted and
        // onPermissionsDenied get called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful return from the scanner started with code 1000.
        if (resultCode == RESULT_OK && data != null && requestCode  == 1000) {
            // A result with no QR text is ignored. The call is also skipped if mViewModel is null.
            data.getStringExtra(QrScanVm.QR_RESULT)?.let {
                mViewModel?.checkBindDevice(this, it, deviceMode, isAp)
            }
        }
    }
}
