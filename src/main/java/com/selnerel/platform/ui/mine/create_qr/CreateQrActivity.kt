/*
 * Shows a screen that scans for Bluetooth devices and lists them, opening a QR dialog for a tapped
 * entry. Each resume first checks the Bluetooth and location permissions for the running API
 * level; if any are missing, it marks scanning as stopped and starts one runtime request,
 * otherwise it asks the view model to scan. The view model's scanning flag drives the centre icon,
 * the labels and a spinning animation, and its data feeds the adapter. Permission results come
 * back through EasyPermissions, which only dismisses the hint snackbar; scanning starts on a later
 * resume once the permissions are granted.
 */
package com.selnerel.platform.ui.mine.create_qr

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityCreateQrBinding
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so the results forwarded from
 * onRequestPermissionsResult arrive in onPermissionsGranted and onPermissionsDenied.
 */
class CreateQrActivity : BaseActivity<CreateQrVm, ActivityCreateQrBinding>(),
    EasyPermissions.PermissionCallbacks {
    private lateinit var adapter: CreateQrAdapter

    /**
     * Holds the snackbar handed back by SnackBarUtil2 during a permission request, so either
     * permission callback can dismiss it; it stays null until a request has been made.
     */
    private var snackbar: Snackbar? = null

    /**
     * Set when a permission request is started, so the resume that follows it does not ask again.
     */
    private var permissionRequested = false

    /**
     * 旋转动画
     */
    private lateinit var rotationAnimator: ObjectAnimator

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityCreateQrBinding {
        return ActivityCreateQrBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CreateQrVm {
        return ViewModelProvider(this)[CreateQrVm::class.java]
    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        adapter = CreateQrAdapter()
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        // Spins iv1 one full turn every 2000 ms. With the linear interpolator and infinite
        // repeats, the speed stays constant until the scanning observer cancels it.
        rotationAnimator =
            ObjectAnimator.ofFloat(binding.iv1, "rotation", 0f, 360f).setDuration(2000)
        val linearInterpolator = LinearInterpolator()
        rotationAnimator.interpolator = linearInterpolator
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
    }

    override fun initLanguage() {
        binding.tvTitle.text = LangComm.getString("lang_key_270")
        binding.tvSearch1.text = LangComm.getString("lang_key_273")
        binding.tvSearch2.text = LangComm.getString("lang_key_274")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        /**
         * 重新开始扫描
         */
        binding.ivCenter.clickWithTrigger {
            // Reruns the resume path, which checks permissions again and either requests them or
            // starts a new scan.
            onResume()
        }

        binding.tvSearch1.clickWithTrigger {
            onResume()
        }
        /**
         * 点击问号
         */
        binding.ivHelp.clickWithTrigger {
            // Opens StoreActivity with a localized title and the URL from AppUtils.getQrWebUtl,
            // passed through the extras that activity reads.
            startActivity(Intent(this, StoreActivity::class.java).apply {
                putExtra("web_title", LangComm.getString("lang_key_900"))
                putExtra("showTitleByNet", false)
                putExtra("canOneStepBack", false)
                putExtra("html", AppUtils.getQrWebUtl(this@CreateQrActivity))
            })
        }

        adapter.setOnClick(object : CreateQrAdapter.MyClick {
            // The adapter supplies both device codes, the name and an image resource id for the
            // tapped row, and all four are passed unchanged to the QR dialog.
            override fun onClick(deviceCode1: String, deviceCode2: String, deviceName: String, resId:Int) {
                MyDialog.showQrDialog(this@CreateQrActivity, deviceName, deviceCode1, deviceCode2, resId)
            }
        })
    }

    override fun initData() {
        // A true value shows the searching labels and the Bluetooth icon and starts the spin. A
        // false value shows the restart labels in a different colour and the restart icon, and
        // cancels the spin, so tapping the icon or label starts a new scan.
        mViewModel?.scanning?.observe(this) {
            if (it) {
                binding.tvSearch1.text = LangComm.getString("lang_key_273")
                binding.tvSearch2.text = LangComm.getString("lang_key_274")
                binding.ivCenter.setImageResource(R.mipmap.icon_bluetooth)
                binding.tvSearch1.setTextColor(resources.getColor(R.color.c_222B45))
                rotationAnimator.start()
            } else {
                binding.tvSearch1.text = LangComm.getString("lang_key_271")
                binding.tvSearch2.text = LangComm.getString("lang_key_272")
                binding.tvSearch1.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.ivCenter.setImageResource(R.mipmap.icon_restart)
                rotationAnimator.cancel()

            }
        }
        // Replaces the whole list with each emitted value, rather than appending to it.
        mViewModel?.data?.observe(this) {
            adapter.setList(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads and then clears the flag, so only the first resume after a request skips asking.
        // For example, the first resume has permissions missing, so it requests them and sets the
        // flag. The dialog closes and the next resume sees justRequested true and returns without
        // asking. A third resume asks again.
        val justRequested = permissionRequested
        permissionRequested = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and above, the newer BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions are
            // checked together with both location permissions; all four must be held.
            if (!checkPermission(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                // Sets scanning to false before returning, so the UI shows the restart state while
                // permissions are missing.
                mViewModel?.setScanning(false)
                if (justRequested) return
                permissionRequested = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // The snackbar is anchored to the back button and captured through the
                    // callback, so a grant or denial can later remove it.
                    SnackBarUtil2.show(
                        this,
                        binding.ivBack,
                        LangComm.getString("lang_key_1057")
                    ) {
                        snackbar = it
                    }
                    // Uses request code 101; neither permission callback looks at the code, so any
                    // result dismisses the snackbar.
                    EasyPermissions.requestPermissions(this,
                        LangComm.getString("lang_key_901"),
                        101,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN)
                } else {
                    SnackBarUtil2.show(
                        this,
                        binding.ivBack,
                        LangComm.getString("lang_key_1057")
                    ) {
                        snackbar = it
                    }
                    EasyPermissions.requestPermissions(this,
                        LangComm.getString("lang_key_901"),
                        101,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                }
                return
            }
        } else {
            // Below API 31, the older BLUETOOTH and BLUETOOTH_ADMIN permissions are checked with
            // both location permissions instead.
            if (!checkPermission(Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                mViewModel?.setScanning(false)
                if (justRequested) return
                permissionRequested = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    SnackBarUtil2.show(
                        this,
                        binding.ivBack,
                        LangComm.getString("lang_key_1057")
                    ) {
                        snackbar = it
                    }
                    EasyPermissions.requestPermissions(this,
                        LangComm.getString("lang_key_901"),
                        101,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN)
                } else {
                    SnackBarUtil2.show(
                        this,
                        binding.ivBack,
                        LangComm.getString("lang_key_1057")
                    ) {
                        snackbar = it
                    }
                    EasyPermissions.requestPermissions(this,
                        LangComm.getString("lang_key_901"),
                        101,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                }
                return
            }
        }
        // Runs only when every required permission for this API level is held, so the view model
        // is never asked to scan without them.
        this.mViewModel?.scanBle(this)
    }


    /**
     * Returns true only if all of the given permissions are granted.
     */
    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Only removes the hint; the scan itself starts on a later resume, where the permission check
     * now passes.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
    }

    /**
     * Dismisses the hint without asking again; the flag makes the next resume return early, and a
     * tap or later resume will ask once more.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        snackbar?.dismiss()
    }


}
