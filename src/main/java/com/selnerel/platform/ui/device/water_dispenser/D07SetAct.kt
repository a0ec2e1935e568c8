/*
 * Settings screen for one water dispenser device. It reads the device code from the launching
 * intent, asks the view model for details, firmware version and bound pet, and looks the device up
 * in the shared home list to decide which owner-only controls to show. Clicks open sub-screens
 * with the same device code, or run unbind or cancel-authorization through the view model.
 * LiveData observers in initData fill the views and remove the device through deviceVm once unbind
 * or cancel-authorization reports back, while a sticky event bus subscription reloads the pet.
 */
package com.selnerel.platform.ui.device.water_dispenser

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.databinding.ActD07SetBinding
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f10.feed_back.FeedBackAct
import com.selnerel.platform.ui.device.water_dispenser.vm.D07SetVm
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class D07SetAct : BaseActivity<D07SetVm, ActD07SetBinding>() {


    /**
     * Null when the intent carries no code; then no loading runs and every click guarded by it
     * does nothing.
     */
    var deviceCode: String? = null
    /**
     * Resolved from the home list in initView; stays null when no single match exists.
     */
    private var device: HomeDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActD07SetBinding {
        return ActD07SetBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): D07SetVm {
        return ViewModelProvider(this)[D07SetVm::class.java]
    }

    override fun initView() {
        // Registration lets the sticky GetPetBean subscriber below receive events.
        setRegisterEventBus(true)
        intent?.run {
            deviceCode = getStringExtra(HomeD07DeviceAct.DEVICECODE)
        }
        deviceCode?.run {
            mViewModel?.getData(this@D07SetAct, this)
            mViewModel?.instance?.checkVersion(this@D07SetAct, this)
            mViewModel?.getPet(this@D07SetAct, this)

            // Keeps the device only when exactly one home entry has this code: zero matches or
            // duplicates both give null, leaving the owner rows' visibility and the remove
            // button's text untouched.
            device = deviceVm.homeData.value?.filter { it.deviceCode == deviceCode }?.run {
                if (size == 1) {
                    this[0]
                } else {
                    null
                }
            }
            device?.run {
                // Only isOwner == 1 counts as owner; any other value hides the pet-bind and
                // authority rows.
                binding.linearPetBind.visibility = if (isOwner == 1) View.VISIBLE else View.GONE
                binding.linearAuthority.visibility = if (isOwner == 1) View.VISIBLE else View.GONE
            }
        }


        binding.linearGuide.visibility = View.GONE
        // Runs whether or not a device code was found.
        mViewModel?.getPets(this)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_73")
        binding.tvWaterHeightTag.text = LangComm.getString("lang_key_365")
        binding.tvLightTag.text = LangComm.getString("lang_key_176")
        binding.tvFilterTag.text = LangComm.getString("lang_key_364")
        binding.tvClearTag.text = LangComm.getString("lang_key_368")
        binding.tvPetTag.text = LangComm.getString("lang_key_357")
        binding.tvAuthorityTag.text = LangComm.getString("lang_key_361")
        binding.tvHelpTag.text = LangComm.getString("lang_key_369")

        // Depends on device already being resolved; with null the remove button keeps its layout
        // text.
        device?.run {
            if (isOwner == 1) {
                binding.btRemove.text = LangComm.getString("lang_key_360")
            } else {
                binding.btRemove.text = LangComm.getString("lang_key_362")
            }
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger(){
            finish()
        }

        binding.linearFilter.clickWithTrigger { //滤芯管理
            Intent(this, FilterListAct::class.java).run {
                // The extra is passed even when deviceCode is null.
                putExtra(HomeD07DeviceAct.DEVICECODE, deviceCode)
                startActivity(this)
            }

        }
        binding.linearClear.clickWithTrigger { //清洁提醒
            Intent(this, StoreActivity::class.java).run {
                putExtra("web_title", LangComm.getString("lang_key_368"))
                putExtra("showTitleByNet", false)
                putExtra("canOneStepBack", false)
                // Opens the web-page screen for the clean reminder, with the title fixed locally
                // rather than taken from the page.
                putExtra("html", AppUtils.getD07CleanRemindUrlStr(this@D07SetAct))
                startActivity(this)
            }
        }
        binding.linearSetWater.clickWithTrigger { //饮水量设置
            Intent(this, D07SetWaterAct::class.java).run {
                putExtra(HomeD07DeviceAct.DEVICECODE, deviceCode)
                startActivity(this)
            }
        }
        //跳转设备详情
        binding.cDevice.clickWithTrigger() {
            Intent(this, D07DeviceInfoAct::class.java).run {
                putExtra(HomeD07DeviceAct.DEVICECODE, deviceCode)
                startActivity(this)
            }
        }
        //灯光
        binding.linearLightSet.clickWithTrigger() {
            Intent(this, D07LightAct::class.java).run {
                putExtra(HomeD07DeviceAct.DEVICECODE, deviceCode)
                startActivity(this)
            }
        }
        //绑定宠伴
        binding.linearPetBind.clickWithTrigger() {
            deviceCode?.run {
                mViewModel?.toBindPet(this@D07SetAct, this)
            }
        }
        //解除绑定
        binding.btRemove.clickWithTrigger() {
            // Owners must confirm in a dialog before unbinding; non-owners cancel their
            // authorization at once with no confirmation.
            device?.run {
                if (isOwner == 1) { //解绑设备
                    MyDialog.unBindDevice(this@D07SetAct) { aBoolean: Boolean
                        ->
                        if (aBoolean) {
                            this@D07SetAct.deviceCode?.run {
                                mViewModel?.unBind(this@D07SetAct, this)
                            }
                        }
                    }
                } else { //取消授权
                    this@D07SetAct.deviceCode?.run {
                        mViewModel?.cancelAuthorize(
                            this@D07SetAct,
                            this,
                            DataUtils.getInstance(this@D07SetAct)
                                .getValue(DataUtils.ACCOUNT, "") as String
                        )
                    }

                }
            }
        }
        //帮助与反馈
        binding.linearHelp.clickWithTrigger() {
            Intent(this, FeedBackAct::class.java).run {
                // Sends a null model when the device was not resolved.
                putExtra("device_mode", device?.devModel)
                startActivity(this)
            }
        }
        //设备授权
        binding.linearAuthority.clickWithTrigger() {
            Intent(this, AuthorizeActivity::class.java).run {
                // Takes the code from the resolved device rather than the deviceCode field, so it
                // is null whenever device is null.
                putExtra(AuthorizeActivity.DEVICECODE, device?.deviceCode)
                startActivity(this)
            }
        }
    }

    override fun initData() {
        mViewModel?.detailsBean?.observe(this) {
            // Only levels 1 to 3 have a label; any other value, for example 0 or 4, blanks the
            // text.
            when (it.waterVolume) {
                1 -> binding.tvWaterLevel.text =  LangComm.getString("lang_key_664")
                2 -> binding.tvWaterLevel.text =  LangComm.getString("lang_key_665")
                3 -> binding.tvWaterLevel.text =  LangComm.getString("lang_key_666")
                else -> binding.tvWaterLevel.text =  ""
            }
            binding.ivDevice.setImageResource(
                DeviceModeUtils.getDevicePicByMode(
                    it.devModel
                )
            )
            binding.tvDeviceName.text = it.deviceName
        }
        mViewModel?.version?.observe(this) {
            binding.tvDeviceVersion.text = it.curVersion
        }
        mViewModel?.pet?.observe(this) {
            it?.run {
                // An empty portrait leaves whatever image is shown; it does not reset to the
                // default pet icon.
                if(!TextUtils.isEmpty(portrait)){
                    ImageUtil.getCircleImageToIv(
                        this@D07SetAct,
                        binding.ivPet,
                        portrait,
                        R.mipmap.icon_default_pet
                    )
                }
            }
        }
        // Only a true result removes the device from the shared list; false is ignored.
        mViewModel?.bindSucceed?.observe(this) {
            if (it) {
                deviceCode?.run {
                    deviceVm.deleteDevice(this@D07SetAct, this)
                }
            }
        }
        // Unlike bindSucceed, any emitted value removes the device; the value itself is not
        // checked.
        mViewModel?.unCancelAuthorize?.observe(this) {
            deviceCode?.run {
                deviceVm.deleteDevice(this@D07SetAct, this)
            }
        }
        // Shows or hides the progress dialog from the view model's loading state, using its
        // message text.
        mViewModel?.isLoading()?.observe(this){
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Being sticky, the last posted GetPetBean is also delivered at registration, on the main
     * thread; the pet is refetched only when a device code is known.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reGetPet(get: GetPetBean) {
        deviceCode?.run {
            mViewModel?.getPet(this@D07SetAct, this)
        }
    }
}
