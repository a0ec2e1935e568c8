/*
 * Collects a device number for the device type given by the "device_mode" extra, either typed in
 * or scanned. The type chooses the header image and is sent with the number to the view model's
 * checkInputContent. Typing toggles canNext, which controls the button background and whether a
 * click does anything. The scan icon first checks the camera permission plus an image permission
 * chosen by SDK level. It then launches AddScanDeviceActivity with request code 1000, and the
 * scanned string goes to dealWithQr. The view model's qrCode values are written back into the
 * input field.
 */
package com.selnerel.platform.ui.home.add_device.add_b0.b01

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActB01InputDeviceNumberBinding
import com.selnerel.platform.ui.home.add_device.add_b0.b01.vm.BindB01WithDeviceNumberVm
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddScanDeviceActivity
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import pub.devrel.easypermissions.EasyPermissions

class AddB01InputDeviceNumberAct :
    BaseActivity<BindB01WithDeviceNumberVm, ActB01InputDeviceNumberBinding>(), EasyPermissions.PermissionCallbacks {

    /**
     * Null when the extra is missing; then no header image is set, the confirm button does nothing
     * and scan results are dropped.
     */
    var deviceType : String? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActB01InputDeviceNumberBinding {
        return ActB01InputDeviceNumberBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindB01WithDeviceNumberVm {
        return ViewModelProvider(this)[BindB01WithDeviceNumberVm::class.java]
    }

    override fun initView() {

        intent?.let {
            deviceType = it.getStringExtra("device_mode")
        }

        // "B02" and "B03" share the same image, and any other non-null value falls through to the
        // B04 image.
        deviceType?.let {
            when(it){
                "B01" ->{
                    binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_b01)
                }
                "B02" ->{
                    binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_b02)
                }
                "B03" ->{
                    binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_b02)
                }
                else ->{
                    binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_b04)
                }
            }
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_254")
        binding.tv1.text = LangComm.getString("lang_key_256")
        binding.tv2.text = LangComm.getString("lang_key_257")
        binding.edNumber.hint = LangComm.getString("lang_key_255")
        binding.bt.text = LangComm.getString("lang_key_148")
    }

    override fun initData() {
        // Each emitted value replaces the field text, which also fires the TextWatcher, so canNext
        // and the button background follow the new value.
        mViewModel?.qrCode?.observe(this) {
            binding.edNumber.setText(it)
        }
    }

    /**
     * Used below API 33 (TIRAMISU), where image access is requested through READ_EXTERNAL_STORAGE.
     */
    private val perCamera1 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Used on API 33 and above, where READ_MEDIA_IMAGES is requested in place of
     * READ_EXTERNAL_STORAGE.
     */
    private val perCamera2 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES
    )

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }

        binding.ivScan.clickWithTrigger {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (EasyPermissions.hasPermissions(this@AddB01InputDeviceNumberAct, *perCamera2)) {
                    startActivityForResult(
                        Intent(this, AddScanDeviceActivity::class.java),
                        1000
                    )
                } else {
                    // Request code 101 and the lang_key_901 rationale text are shared by both SDK
                    // branches, and the outcome returns through onRequestPermissionsResult.
                    EasyPermissions.requestPermissions(
                        this@AddB01InputDeviceNumberAct,
                        LangComm.getString("lang_key_901"),
                        101,
                        *perCamera2
                    )
                }
            } else {
                if (EasyPermissions.hasPermissions(this@AddB01InputDeviceNumberAct, *perCamera1)) {
                    startActivityForResult(
                        Intent(this, AddScanDeviceActivity::class.java),
                        1000
                    )
                } else {
                    EasyPermissions.requestPermissions(
                        this@AddB01InputDeviceNumberAct,
                        LangComm.getString("lang_key_901"),
                        101,
                        *perCamera1
                    )
                }
            }
        }

        binding.edNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // A null or empty text disables the next step. For example, deleting the last
            // character sets canNext to false and switches to the radius12_b6c8 background.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    canNext = false
                    binding.bt.setBackgroundResource(R.drawable.radius12_b6c8)
                } else {
                    canNext = true
                    binding.bt.setBackgroundResource(R.drawable.radius12_blue_388)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.bt.clickWithTrigger {
            // deviceType is a mutable property, so Kotlin cannot smart-cast it after the null
            // check, which is why the "!!" below is needed.
            if (canNext && deviceType!=null) {
                mViewModel?.checkInputContent(
                    this,
                    binding.edNumber.text.toString(),
                    deviceType!!
                )
            }
        }
    }

    /**
     * The initializer runs at construction, before setClick, so the button stays inert until the
     * field gets text.
     */
    private var canNext = false

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * The scanner opens only if the granted list holds the whole set for the current SDK. For
     * example, on API 33 a grant of CAMERA alone does not open it.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (perms.containsAll(perCamera2.toList())) {
                startActivityForResult(
                    Intent(this, AddScanDeviceActivity::class.java),
                    1000
                )
            }
        } else {
            if (perms.containsAll(perCamera1.toList())) {
                startActivityForResult(
                    Intent(this, AddScanDeviceActivity::class.java),
                    1000
                )
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The settings dialog appears only when one complete set is in the denied list. For
        // example, denying only CAMERA gives [CAMERA], which matches neither set, so no dialog is
        // shown.
        if (perms.containsAll(perCamera1.toList()) || perms.containsAll(perCamera2.toList())) {
            MyDialog.showOneButton(
                this,
                LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_1006"),
                LangComm.getString("lang_key_278")
            ) {
                AppUtils.toSet(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans, other request codes, a missing QR_RESULT extra or a null deviceType all
        // leave the screen unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            data?.let {
                it.getStringExtra(QrScanVm.QR_RESULT)?.let { content ->
                    deviceType?.let { type->
                        mViewModel?.dealWithQr(this, content,type)
                    }

                }
            }
        }
    }
}
