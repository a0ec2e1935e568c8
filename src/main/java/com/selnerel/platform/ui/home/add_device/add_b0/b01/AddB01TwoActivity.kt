/*
 * Scans for Bluetooth devices of one type and lists what it finds; tapping an entry asks
 * BindB01TwoVm to check that device by its first code. Each onResume checks the Bluetooth and
 * location permissions. If they are granted it starts scanBle; if not it marks scanning false and
 * asks for them, but only while askPermission is set. The view model's scanning LiveData switches
 * the texts, the icon and the spinning animation, and its data LiveData fills the list. Scanning
 * stops in onStop and onDestroy, and an EventBus event of type 306 closes the screen.
 */
package com.selnerel.platform.ui.home.add_device.add_b0.b01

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
import com.selnerel.platform.ui.home.add_device.add_b0.b01.vm.BindB01TwoVm
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.ui.mine.create_qr.CreateQrAdapter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

class AddB01TwoActivity : BaseActivity<BindB01TwoVm, ActivityK03AddTwoBinding>() {
    /**
     * Read from the "deviceType" extra and passed to scanBle on every resume that has permissions.
     */
    private var deviceType: String = "B01"


    private lateinit var adapter: CreateQrAdapter

    /**
     * Spins iv1 once every 2000 ms. With a repeat count of 20 it runs 21 turns, about 42 seconds,
     * unless it is cancelled sooner when scanning turns false.
     */
    private lateinit var ob: ObjectAnimator
    // The permission prompt is shown once on its own; after that only a retry click shows it again.
    private var askPermission = true

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddTwoBinding {
        return ActivityK03AddTwoBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindB01TwoVm =
        ViewModelProvider(this)[BindB01TwoVm::class.java]

    override fun initView() {
        // Registration lets onMessageEvent below receive EBFragment events.
        setRegisterEventBus(true)
        intent?.let {
            deviceType = it.getStringExtra("deviceType")?:"B01"
        }
        binding.lay.ivRight.visibility = View.VISIBLE
        adapter = CreateQrAdapter()
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        ob = ObjectAnimator.ofFloat(binding.iv1, "rotation", 0f, 360f).setDuration(2000);
        ob.setRepeatCount(20)
    }

    override fun initData() {
        // True shows the searching texts, the Bluetooth icon and the spin. False shows the retry
        // texts and the restart icon, and cancels the spin.
        mViewModel?.scanning?.observe(this) {
            if (it) {
                binding.tvSearch1.text = LangComm.getString("lang_key_273")
                binding.tvSearch2.text = LangComm.getString("lang_key_274")
                binding.ivCenter.setImageResource(R.mipmap.icon_bluetooth)
                binding.tvSearch1.setTextColor(resources.getColor(R.color.c_222B45))
                ob.start()
            } else {
                binding.tvSearch1.text = LangComm.getString("lang_key_271")
                binding.tvSearch2.text = LangComm.getString("lang_key_272")
                binding.tvSearch1.setTextColor(resources.getColor(R.color.c_3D84FE))
                binding.ivCenter.setImageResource(R.mipmap.icon_restart)
                ob.cancel()
            }
        }
        // Each emitted list replaces the adapter's whole contents.
        mViewModel?.data?.observe(this) {
            adapter.setList(it)
        }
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
        // Both retry views set askPermission again and call onResume directly, so the permission
        // check and the scan run again without leaving the screen.
        binding.ivCenter.clickWithTrigger {
            askPermission = true
            onResume()
        }
        binding.tvSearch1.clickWithTrigger {
            askPermission = true
            onResume()
        }
        binding.lay.ivRight.clickWithTrigger {
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title", "")
            intent.putExtra("showTitleByNet", false)
            intent.putExtra("canOneStepBack", false)
            intent.putExtra("html", AppUtils.getWebUrl(this, 13))
            startActivity(intent)
        }
        adapter.setOnClick(object : CreateQrAdapter.MyClick {
            // Only deviceCode1 is used; the other arguments are ignored.
            override fun onClick(deviceCode1: String, deviceCode2: String, deviceName: String, resId: Int) {
                mViewModel?.checkB01Device(this@AddB01TwoActivity, deviceCode1)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // From Android 12 (S) on, scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older
        // versions use BLUETOOTH and BLUETOOTH_ADMIN. Both sets include the two location
        // permissions.
        val bleAll =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(  Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,  Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            arrayOf(  Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // If any permission is missing, scanning is set false so the retry UI shows. The prompt is
        // asked for only when askPermission is set, and the flag is cleared first. So when the
        // system dialog closes and onResume runs again after a denial, it returns here instead of
        // prompting in a loop.
        if (!checkPermission(*bleAll)) {
            mViewModel?.setScanning(false)
            if (!askPermission) return
            askPermission = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Asks for the same four permissions as bleAll, in a different order, under
                // request code 101.
                EasyPermissions.requestPermissions(this, LangComm.getString("lang_key_901"), 101, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.BLUETOOTH_SCAN)
            } else {
                EasyPermissions.requestPermissions(this, LangComm.getString("lang_key_901"), 101, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
            }
        } else {
            AppLog.e("类型=== ${deviceType}")
            mViewModel?.scanBle(this, deviceType)
        }
    }

    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which reports it to this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also stopped here as well as in onStop.
        mViewModel?.stopScan()
    }

    override fun onStop() {
        super.onStop()
        // Stops when the screen is hidden; the next onResume starts the scan again if permissions
        // allow.
        mViewModel?.stopScan()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EBFragment) {
        // Type 306 closes this screen; all other event types are ignored.
        if (event.eventType == 306){
            finish()
        }
    }

}
