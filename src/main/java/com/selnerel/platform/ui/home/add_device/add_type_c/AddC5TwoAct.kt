/*
 * Runs a Bluetooth scan for nearby devices, lists what the view model finds, and passes a tapped
 * entry's first code and the device type to the view model's C5 check. onResume gates every scan
 * on runtime permissions; if any are missing it marks scanning as stopped and, at most once per
 * visit or tap, asks for them. The view model's scanning LiveData drives the texts, the centre
 * icon and the spin animation, while its data LiveData fills the list. Leaving the foreground
 * stops the scan and clears the permission flag.
 */
package com.selnerel.platform.ui.home.add_device.add_type_c

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityK03AddTwoBinding
import com.selnerel.platform.ui.home.add_device.add_type_c.vm.BindC5TwoVm
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.ui.mine.create_qr.CreateQrAdapter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import pub.devrel.easypermissions.EasyPermissions

class AddC5TwoAct : BaseActivity<BindC5TwoVm, ActivityK03AddTwoBinding>() {
    private lateinit var adapter: CreateQrAdapter
    /**
     * If the launching intent has no "device_mode" extra, initView sets "C5". "B01" only remains
     * when intent is null.
     */
    private var deviceType = "B01"
    private lateinit var rotationAnimator : ObjectAnimator
    /**
     * Set just before a permission request and cleared by a retry tap or onStop. onResume checks
     * it before prompting again.
     */
    private var permissionAsked = false
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddTwoBinding {
        return ActivityK03AddTwoBinding.inflate(layoutInflater)
    }
    override fun getViewModel(): BindC5TwoVm {
        return ViewModelProvider(this).get(BindC5TwoVm::class.java)
    }
    override fun initView() {
        intent?.let {
            deviceType = it.getStringExtra("device_mode")?:"C5"
        }
        // Shows the toolbar's right icon, whose click handler opens the web page.
        binding.lay.ivRight.visibility= View.VISIBLE
        adapter = CreateQrAdapter()
        val layoutManager = LinearLayoutManager(this)
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        //扫描时的旋转动画
        rotationAnimator = ObjectAnimator.ofFloat(binding.iv1, "rotation", 0f, 360f)
            .setDuration(2000) // 设置动画持续时间
        // Plays 21 times in total (one run plus 20 repeats), at 2000 ms each, so about 42 s of
        // spinning unless scanning turns false first.
        rotationAnimator.repeatCount = 20 // 重复次数
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_270")
        binding.tvSearch1.text = LangComm.getString("lang_key_273")
        binding.tvSearch2.text = LangComm.getString("lang_key_274")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // A retry clears the flag and reruns onResume. If permissions are still missing the user
        // is prompted again, otherwise a new scan starts.
        binding.ivCenter.clickWithTrigger {
            permissionAsked = false
            onResume()
        }
        binding.tvSearch1.clickWithTrigger {
            permissionAsked = false
            onResume()
        }
        binding.lay.ivRight.clickWithTrigger {
            val jumpIntent = Intent(this, StoreActivity::class.java)
            jumpIntent.putExtra("web_title", "")
            jumpIntent.putExtra("showTitleByNet", false)
            jumpIntent.putExtra("canOneStepBack", false)
            // The page address comes from AppUtils for index 13. The extras pass an empty title
            // and turn both flags off.
            jumpIntent.putExtra("html", AppUtils.getWebUrl(this, 13))
            startActivity(jumpIntent)
        }
        adapter.setOnClick(object : CreateQrAdapter.MyClick{
            // Only deviceCode1 is used. The second code, the name and resId are ignored.
            override fun onClick(deviceCode1: String, deviceCode2: String, deviceName: String, resId: Int) {
                mViewModel?.checkDeviceC5(this@AddC5TwoAct, deviceCode1, deviceType)
            }

        })
    }

    override fun initData() {
        // true shows texts 273/274, the Bluetooth icon and dark text, and starts the spin. false
        // shows texts 271/272, the restart icon and blue text, and cancels the spin.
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
        mViewModel?.data?.observe(this) {
            // Each emission replaces the whole list.
            adapter.setList(it)
        }
    }

    /**
     * This runs every time the screen returns to the foreground, including after the permission
     * dialog closes; missing permissions are asked for once per visit or tap.
     */
    override fun onResume() {
        super.onResume()
        // 检查蓝牙权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!checkPermission(
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // Puts the screen in the idle retry state so it doesn't look like it is scanning
                // without permission.
                mViewModel?.setScanning(false)
                // Closing the permission dialog resumes the screen again. Without this check a
                // refusal would prompt over and over.
                if (permissionAsked) return
                permissionAsked = true
                //没有权限就请求一次
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.BLUETOOTH_SCAN
                )
                // Returns before scanBle, so no scan starts until a later resume finds every
                // permission granted.
                return
            }
        } else {
            // Below Android 12 the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are checked
            // together with location.
            if (!checkPermission(
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                mViewModel?.setScanning(false)
                if (permissionAsked) return
                permissionAsked = true
                //没有权限就请求一次
                EasyPermissions.requestPermissions(
                    this,
                    LangComm.getString("lang_key_901"),
                    101,
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                )
                return
            }
        }

        // Reached only when all four permissions for this Android level are held.
        mViewModel?.scanBle(this, deviceType)
    }
    private fun checkPermission(vararg permission: String): Boolean {
        // True only when every listed permission is already granted.
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 这里一定要调用EasyPermissions配置回调事件，不然不会回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.stopScan()
    }
    override fun onStop() {
        super.onStop()
        // Clearing the flag means the next return to this screen may show the permission prompt
        // once more.
        permissionAsked = false
        mViewModel?.stopScan()
    }
}
