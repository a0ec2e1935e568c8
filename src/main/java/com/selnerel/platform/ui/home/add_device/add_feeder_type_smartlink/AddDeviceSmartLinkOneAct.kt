/*
 * Runs the first step of adding a smart-link device. It shows an image chosen by the "device_mode"
 * extra and makes the user tick a toggle before Next does anything. Next then opens
 * AddDeviceSmartLinkTwoAct with the mode and an isAp flag. On Android 10 and later, it first
 * checks background location permission through EasyPermissions and asks for it if missing. The
 * system result goes back to EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied. isAp is only changed in onNewIntent, so it stays false unless a new intent
 * sets it.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityK03AddOneBinding
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionUtil
import com.selnerel.platform.utils.clickWithTrigger
import pub.devrel.easypermissions.EasyPermissions

class AddDeviceSmartLinkOneAct :
    BaseActivity<BaseViewModel, ActivityK03AddOneBinding>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * The default only lasts until initView runs. If the intent lacks the extra, the mode becomes
     * "" rather than staying "DNS609".
     */
    var deviceMode = "DNS609"
    var isSelect = false
    var isAp  = false
    private var backgroundLocationPermissions: List<String> =
        listOf(
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityK03AddOneBinding {
        return ActivityK03AddOneBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BaseViewModel? = null

    override fun initView() {
        intent?.let {
            deviceMode = it.getStringExtra("device_mode") ?: ""
        }
        // The help icon starts visible and only DNS609 hides it. A mode other than DNS609 or
        // DNS608, including "", keeps the layout's default image and the icon.
        binding.lay.ivRight.visibility = View.VISIBLE
        when (deviceMode) {
            "DNS609" -> {
                binding.lay.ivRight.visibility = View.GONE
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f05)
            }
            "DNS608" -> {
                binding.ivDeviceBack.setImageResource(R.mipmap.icon_add_f03)
            }
        }
    }

    override fun initData() {

    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_211")
        binding.tv2.text = LangComm.getString("lang_key_220")
        binding.lay.tvTitle.text = LangComm.getString("lang_key_241")

        binding.btNextOne.text = LangComm.getString("lang_key_148")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }

        binding.lay.ivRight.clickWithTrigger {
            // The help page opens in StoreActivity, and its HTML comes from AppUtils.toHelpAct for
            // the current mode with argument 1.
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("web_title",LangComm.getString("lang_key_354"))
            intent.putExtra("showTitleByNet",true)
            intent.putExtra("canOneStepBack",false)
            intent.putExtra(
                "html",
                AppUtils.toHelpAct(
                    this,
                    deviceMode, 1
                )
            )
            startActivity(intent)
        }

        binding.ivSelect.clickWithTrigger {
            // Flips the toggle and redraws it. Next stays inert while isSelect is false.
            isSelect =! isSelect
            setIv()
        }

        binding.btNextOne.clickWithTrigger {
            if (isSelect) {
                // Q is API 29, where ACCESS_BACKGROUND_LOCATION applies. Older versions skip the
                // check and go straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (checkPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        toSmartLinkTwo()
                    } else {
                        // Uses request code 101. A grant does not call toSmartLinkTwo from here.
                        EasyPermissions.requestPermissions(
                            this as Activity, LangComm.getString("lang_key_1025"),
                            101, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    }
                } else {
                    toSmartLinkTwo()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // A new intent without the extra resets isAp to false.
            isAp = intent.getBooleanExtra(ISAP, false)
        }
    }

    private fun toSmartLinkTwo(){
        val intent = Intent(this, AddDeviceSmartLinkTwoAct::class.java)
        intent.putExtra("device_mode", deviceMode)
        // Uses the same ISAP key that onNewIntent reads, so the flag passes on unchanged.
        intent.putExtra(ISAP, isAp)
        startActivity(intent)
    }

    //设置图标
    private fun setIv(){
        // The button background follows the toggle, showing whether Next will respond.
        if (isSelect){
            binding.ivSelect.setImageResource(R.mipmap.icon_read_agreement)
            binding.btNextOne.setBackgroundResource(R.drawable.radius12_blue_388)

        }else {
            binding.ivSelect.setImageResource(R.mipmap.icon_read)
            binding.btNextOne.setBackgroundResource(R.drawable.radius12_b6c8)
        }
    }

    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(this, *permission)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Ignores requestCode. The dialog shows only on API 29+ when background location is among the
     * denied permissions.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (perms.containsAll(backgroundLocationPermissions.toList())) {
                PermissionUtil.showPermissionDialog(this as Activity) {
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here lets EasyPermissions match the results and call this activity's
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object{
        /**
         * Key shared by the incoming new intent and the intent sent to the next step.
         */
        val ISAP = "isAp"
    }
}
