/*
 * Scans for Bluetooth devices of type "K03", lists what it finds and, when one is tapped, asks the
 * view model to check that device's first code. Every onResume checks the Bluetooth and location
 * permissions. If they are all granted, a scan starts. If not, scanning is marked false and the
 * permissions are requested. The view model's scanning, data and loading LiveData drive the
 * spinner and labels, the list and the progress dialog. The scan is stopped in onStop and
 * onDestroy, and an EventBus event of type 306 closes the screen.
 */
package com.selnerel.platform.ui.home.add_device.add_k03

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityK03AddTwoBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.home.add_device.vm.BindK03TwoVm
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.ui.mine.create_qr.CreateQrAdapter
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

class AddK03TwoActivity : BaseActivity<BindK03TwoVm, ActivityK03AddTwoBinding>() {


    private lateinit var adapter: CreateQrAdapter
    /**
     * Spins iv1 while a scan runs: one turn is 2000 ms and repeatCount 20 gives 21 turns, so about
     * 42 s at most unless scanning turns false and cancels it first.
     */
    private lateinit var rotateAnimator: ObjectAnimator
    // The permission prompt is shown once on its own; after that only a retry click shows it again.
    private var askPermission = true

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddTwoBinding {
        return ActivityK03AddTwoBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindK03TwoVm {
        return ViewModelProvider(this).get(BindK03TwoVm::class.java)
    }

    override fun initView() {
        // Needed so onMessageEvent receives EBFragment events posted on the bus.
        setRegisterEventBus(true)
        binding.lay.ivRight.visibility = View.VISIBLE
        adapter = CreateQrAdapter()
        val manager = LinearLayoutManager(this)
        binding.recycler.layoutManager = manager
        binding.recycler.adapter = adapter
        rotateAnimator = ObjectAnimator.ofFloat(binding.iv1, "rotation", 0f, 360f)
            .setDuration(2000) // 旋转一次的时间
        rotateAnimator.repeatCount = 20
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
        binding.ivCenter.clickWithTrigger {
            // Re-arms the prompt and runs onResume by hand, so a tap either asks for the denied
            // permissions again or, when they are granted, starts a new scan.
            askPermission = true
            onResume()
        }
        binding.tvSearch1.clickWithTrigger {
            askPermission = true
            onResume()
        }
        binding.lay.ivRight.clickWithTrigger {
            val intent  = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", "")
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", AppUtils.getWebUrl(this, 13))
            startActivity(intent)
        }
        adapter.setOnClick(object :CreateQrAdapter.MyClick{
            override fun onClick(deviceCode1: String, deviceCode2: String, deviceName: String, resId: Int) {
                // Only deviceCode1 is passed on; the second code, the name and the resource id are
                // not used.
                mViewModel?.checkDevice(this@AddK03TwoActivity, deviceCode1)
            }
        })
    }

    override fun initData() {
        // True shows the searching texts, the Bluetooth icon and the rotation; false switches to
        // the retry texts in blue and the restart icon and cancels the rotation.
        mViewModel?.scanning?.observe(this) {
            if (it) {
                binding.tvSearch1.text = LangComm.getString("lang_key_273")
                binding.tvSearch2.text = LangComm.getString("lang_key_274")
                binding.ivCenter.setImageResource(R.mipmap.icon_bluetooth)
                binding.tvSearch1.setTextColor(resources.getColor(R.color.c_222B45))
                rotateAnimator.start()
            } else {
                binding.tvSearch1.text = LangComm.getString("lang_key_271")
                binding.tvSearch2.text = LangComm.getString("lang_key_272")
                binding.tvSearch1.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.ivCenter.setImageResource(R.mipmap.icon_restart)
                rotateAnimator.cancel()
            }
        }
        mViewModel?.data?.observe(this) {
            adapter.setList(it)
        }
        // Shows the progress dialog with the given message while the view model reports loading,
        // and dismisses it otherwise.
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        var boo: Boolean
        // API 31 and up need the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions; older
        // versions use BLUETOOTH and BLUETOOTH_ADMIN. Both branches also need coarse and fine
        // location.
        if (Build.VERSION.SDK_INT >= 31) {
            boo = checkPermission(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            boo = checkPermission(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        if (!boo) {
            // Marked false before the early return, so the retry state shows even when the prompt
            // is held back.
            mViewModel?.setScanning(false)
            if (!askPermission) return
            // Cleared before requesting. The activity resumes again when the system dialog closes,
            // and without this a denial would bring the prompt straight back in a loop.
            askPermission = false
            if (Build.VERSION.SDK_INT >= 31) {
                // Request code 101; the answer comes back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions(
                    this // 上下文
                    , LangComm.getString("lang_key_901")  // 开场白文案
                    , 101 // 请求码
                    , Manifest.permission.BLUETOOTH_CONNECT
                    , Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.BLUETOOTH_SCAN // 要申请的权限
                )
            } else {
                EasyPermissions.requestPermissions(
                    this // 上下文
                    , LangComm.getString("lang_key_901")  // 开场白文案
                    , 101 // 请求码
                    , Manifest.permission.BLUETOOTH
                    , Manifest.permission.BLUETOOTH_ADMIN
                    , Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.ACCESS_FINE_LOCATION// 要申请的权限
                )
            }
        } else {
            // A resume with all permissions granted starts a new scan, also after returning from
            // the store page or from the background.
            mViewModel?.scanBle(this, "K03")
        }
    }

    //验证权限
    private fun checkPermission(vararg permission: String): Boolean {
        // True only when every listed permission is already granted.
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions with this activity as the receiver for its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.stopScan()
    }

    override fun onStop() {
        super.onStop()
        // Stops scanning whenever the screen is hidden; onDestroy calls stopScan again after this,
        // and onResume starts a new scan if the permissions still hold.
        mViewModel?.stopScan()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        when (event.eventType) {
            // Event type 306 closes the screen; other types are ignored.
            306 -> {
                finish()
            }
        }
    }
}
