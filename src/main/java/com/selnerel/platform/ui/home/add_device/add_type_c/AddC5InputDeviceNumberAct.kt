/*
 * Collects a device number, either typed into edNumber or taken from a scanned QR code. The
 * "device_mode" extra chosen in initView picks the illustration and is passed with every submit
 * and scan result to BindC5WithDeviceNumberVm. A text watcher keeps canNext and the button's look
 * in step with whether the field is empty. The scan icon checks camera and image-read permissions
 * for the running API level, then starts AddScanDeviceActivity with request code 1000. The scanned
 * string goes to dealWithQr, and the view model's qrCode LiveData writes its value back into
 * edNumber. When deviceType is null, neither a submit nor a scan result reaches the view model.
 */
package com.selnerel.platform.ui.home.add_device.add_type_c

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActC5InputDeviceNumberBinding
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddScanDeviceActivity
import com.selnerel.platform.ui.home.add_device.add_type_c.vm.BindC5WithDeviceNumberVm
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import pub.devrel.easypermissions.EasyPermissions

class AddC5InputDeviceNumberAct : BaseActivity<BindC5WithDeviceNumberVm, ActC5InputDeviceNumberBinding>(),
    EasyPermissions.PermissionCallbacks {

    override fun getViewBinding(layoutInflater: LayoutInflater): ActC5InputDeviceNumberBinding {
        return ActC5InputDeviceNumberBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindC5WithDeviceNumberVm =
        ViewModelProvider(this)[BindC5WithDeviceNumberVm::class.java]

    override fun initView() {
        if (intent != null){
            deviceType = intent.getStringExtra("device_mode")
        }

        // Picks the illustration showing where the device number is printed
        when (deviceType) {
            // With no mode, the layout's default image and background stay unchanged.
            null -> {}

            "C9" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c9_number)
            }

            "C5_EMTC", "C5", "C5_NBIOT" -> {
                binding.raBack.setBackgroundResource(R.drawable.radius12_e1ebf7)
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c5_back)
            }
            else -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_c5_number)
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
        // setText fires the text watcher, so a value set here also enables the submit button.
        mViewModel?.qrCode?.observe(this, Observer {
            binding.edNumber.setText(it)
        })
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.ivScan.clickWithTrigger {

            // From API 33 (Android 13), image access is requested with READ_MEDIA_IMAGES instead
            // of READ_EXTERNAL_STORAGE, so each API range checks its own set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (EasyPermissions.hasPermissions(this, *perCamera2)) {
                    val intent = Intent(this, AddScanDeviceActivity::class.java)
                    startActivityForResult(intent, 1000)
                } else {
                    // Request code 101 comes back through onRequestPermissionsResult, which
                    // EasyPermissions turns into onPermissionsGranted or onPermissionsDenied.
                    EasyPermissions.requestPermissions(
                        this,
                        LangComm.getString("lang_key_901"),
                        101,
                        *perCamera2
                    )
                }
            } else {
                if (EasyPermissions.hasPermissions(this, *perCamera1)) {
                    val intent = Intent(this, AddScanDeviceActivity::class.java)
                    startActivityForResult(intent, 1000)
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

        binding.edNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // isEmpty is true for null or zero length only, so a single space counts as input
                // and enables the button.
                if (TextUtils.isEmpty(p0)){
                    canNext = false
                   binding.bt.setBackgroundResource(R.drawable.radius12_b6c8)
                }else{
                    canNext = true
                    binding.bt.setBackgroundResource(R.drawable.radius12_blue_388)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        binding.bt.clickWithTrigger {
            // Clicks do nothing until the field has text, and also when no mode arrived with the
            // intent.
            if (canNext) {
                deviceType?.let { mode ->

                    mViewModel?.checkInputContent(this, binding.edNumber.text.toString(), mode)
                }
            }
        }
    }

    /**
     * Only the text watcher sets this flag, so it tracks whether edNumber is currently non-empty.
     */
    private var canNext = false
    var deviceType: String? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this hand-off, EasyPermissions would never call the grant and deny callbacks
        // below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private val perCamera1 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private val perCamera2 = arrayOf(
        Manifest.permission.CAMERA,
        "android.permission.READ_MEDIA_IMAGES"
    )


    /**
     * perms lists only what this request granted, so the scanner opens only when the full set for
     * this API level is in it; granting the camera alone opens nothing.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (perms.containsAll(perCamera2.toList())) {
                val intent = Intent(this, AddScanDeviceActivity::class.java)
                startActivityForResult(intent, 1000)
            }
        } else {
            if (perms.containsAll(perCamera1.toList())) {
                val intent = Intent(this, AddScanDeviceActivity::class.java)
                startActivityForResult(intent, 1000)
            }
        }


    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only when a whole set was denied. For example, if only
        // CAMERA is denied, perms is [CAMERA], both checks fail, and no dialog is shown.
        if (perms.containsAll(perCamera1.toList()) || perms.containsAll(perCamera2.toList())) {
            MyDialog.showOneButton(
                this, LangComm.getString("lang_key_424"), LangComm.getString(
                    "lang_key_1006"
                ), LangComm.getString("lang_key_278")
            ) {
                AppUtils.toSet(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> {
                // A cancelled scan or a missing intent is ignored, and the field keeps its current
                // text.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result without a QR_RESULT string is skipped.
                    data.getStringExtra(QrScanVm.QR_RESULT)?.let {
                        deviceType?.let { mode ->
                            mViewModel?.dealWithQr(this, it, mode)
                        }
                    }
                }
            }
        }
    }
}
