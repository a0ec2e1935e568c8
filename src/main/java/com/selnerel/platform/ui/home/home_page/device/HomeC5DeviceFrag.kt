/*
 * Drives one collar device's card, keyed by deviceCode: it picks the matching HomeDevice out of
 * the shared home list, hands it to a HomeC5Vm, and then mostly reacts to the LiveData that view
 * model publishes by recolouring icons, battery, signal bars and fence state. Tile taps are
 * forwarded to view-model calls together with the host activity, and most of them do nothing while
 * device is null. EventBus messages (settings, refresh, fence edits, pushes, Bluetooth connection)
 * arrive on the main thread, and most are filtered by deviceCode or MAC before they trigger
 * reloads. The onStop flag lets onResume re-query the device only when returning from a stopped
 * state.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.BleConnectStatus
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.bean.event_bus.RefreshBean
import com.selnerel.platform.bean.event_bus.SetFenceBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.databinding.HomeTypeCBinding
import com.selnerel.platform.ui.device.collar.C5SetAct
import com.selnerel.platform.ui.home.home_page.vm.HomeC5Vm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeC5DeviceFrag :
    BaseFragment<HomeC5Vm,HomeTypeCBinding>(){

    /**
     * Spinning animation for the location icon. It starts when startLocation emits 1, and it is
     * cancelled on 2 and in onDestroyView. Being lateinit, it exists only after initView.
     */
    private lateinit var ob: ObjectAnimator
    /**
     * Set in onStop and cleared at the end of onResume, so the re-query in onResume runs after a
     * stop but not on the first resume.
     */
    private var onStop = false
    /**
     * Stays null when the home list has no match or more than one match for deviceCode; then the
     * sig observer, the Bluetooth handler and most click handlers do nothing.
     */
    var device: HomeDevice? = null
    /**
     * Set by a SetFenceBean with doType 3 just before getFence; the next fenceData emission
     * consumes and clears it, calling autoOnFence instead of drawing fences on the map.
     */
    var isAddFence = false

    override fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): HomeTypeCBinding =
        HomeTypeCBinding.inflate(layoutInflater, container, false)

    override fun getViewModel(): HomeC5Vm = ViewModelProvider(this)[HomeC5Vm::class.java]

    override fun initView() {
        // One full turn every 500 ms, repeated forever; the linear interpolator keeps the speed
        // constant so there is no pause between turns.
        ob = ObjectAnimator.ofFloat(binding.ivLocation, "rotation", 0.0f, 360.0f)
            .setDuration(500)
        ob.interpolator = LinearInterpolator()
        ob.repeatCount = ObjectAnimator.INFINITE
        setRegisterEventBus(true)

        val list = deviceVm.homeData.value
        var dev: HomeDevice? = null
        var hasOne = false
        // Only a single device with this code is accepted
        list?.let {
            // Example: the list holds codes A, B, A and deviceCode is A. The first A sets dev and
            // hasOne, the second A clears dev and breaks, so device ends up null.
            for (d in it) {
                if (d.deviceCode == deviceCode) {
                    if (hasOne) {
                        dev = null
                        break
                    }
                    dev = d
                    hasOne = true
                }
            }
        }

        device = dev
        if (device != null) {
            // device was checked non-null on the line above; the view model keeps its own
            // reference for later calls such as marker drawing.
            mViewModel?.device = device!!
            setLightVisible()
        }

        activity?.let {
            // Requested even when no device matched; the result reaches setDevice through the
            // c5Details observer in initData.
            mViewModel?.getC5Details(it,deviceCode)
        }

        activity?.let {
            mViewModel?.getCurrentLocation(it,deviceCode,false)
            mViewModel?.getPermissions(it)
            mViewModel?.getPets(it)
        }
        // Battery text visibility comes from a stored per-device flag, not from the details
        // response.
        setBattery()
        mViewModel?.addMap(binding.map)
    }

    private fun setLightVisible() {
        if (device == null) return
        // Only the three listed models show the light tile; any other value, including a null
        // devModel, hides it.
        when(device?.devModel){
            "C5_EMTC","C5","C5_NBIOT" -> {
                binding.linearLight.visibility = View.VISIBLE
            }
            else -> {
                binding.linearLight.visibility = View.GONE
            }
        }
    }

    override fun initLanguage() {
        binding.tvTrackTag.text = LangComm.getString("lang_key_635")
        binding.tvLocationTag.text = LangComm.getString("lang_key_636")
        binding.tvTractionTag.text = LangComm.getString("lang_key_637")
    }

    override fun setClick() {
        binding.linearTraction.setOnClickListener {
            //是否牵引
            activity?.let {
                // A null or false tractionStatus counts as off, so the tap asks to turn traction
                // on; the icon colour changes only when tractionStatus emits.
                if (mViewModel?.tractionStatus?.value == true) {
                    // 牵引中
                    mViewModel?.setTractionStatus(it,deviceCode, false)
                } else {
                    mViewModel?.setTractionStatus(it,deviceCode, true)
                }
            }
        }
        binding.linearWalk.clickWithTrigger {
            activity?.let {
                device?.let { dev->
                    mViewModel?.toSport(it,deviceCode,dev)
                }
            }
        }
        binding.linearTrack.clickWithTrigger {
            activity?.let {
                device?.let { dev->
                    mViewModel?.onOrOffLookForPet(it,deviceCode,dev)
                }
            }
        }
        binding.linearLight.clickWithTrigger {
            activity?.let {
                    device?.let { data->
                        mViewModel?.openLight(it, data)
                    }
            }
        }
        binding.linearFence.setOnClickListener {
            activity?.let {
                device?.let { d->
                    mViewModel?.onOffFence(it,deviceCode, d, true,false)
                }

            }
        }
        binding.linearLocation.clickWithTrigger {
            activity?.let {
                    device?.let { data->
                        mViewModel?.location(it, data)
                    }
            }
        }
        // Unlike the other tiles, this passes device even when it is null.
        binding.linearBuy.clickWithTrigger {
            activity?.let {
                AppUtils.getOpenPackageServiceActivity(it, device)
            }
        }
    }

    override fun initData() {
        // Each non-null details value redraws the card, then refreshes traction status and the
        // device marker; null values are ignored.
        mViewModel?.c5Details?.observe(this) {
            if (it != null) {
                setDevice(it)
                mViewModel?.getTractionStatus(mContext, deviceCode)
                activity?.let { act->
                    mViewModel?.addDeviceMarker(act)}
            }
        }
        mViewModel?.alarm?.observe(this) {
            if (it) {
                mViewModel?.waringC5()
            }
        }
        // Every fence load ends here, either to auto-enable the fence after an add (isAddFence) or
        // to draw the fences on the map.
        mViewModel?.fenceData?.observe(this) {
            if (isAddFence) {
                isAddFence = false
                activity?.let {
                    mViewModel?.autoOnFence(it,deviceCode)
                }
            } else {
                activity?.let {
                    mViewModel?.setFenceToMap(it)
                }
            }
        }
        // While device status is "on", a signal value n from 0 to 4 paints the first n bars white
        // and the rest grey. For example, 2 gives b1 and b2 white and b3 and b4 grey. Null or
        // values outside 0..4 leave the bars as they were. Any other status paints all four bars
        // c_FF6244.
        mViewModel?.sig?.observe(this) {
            if (device == null) return@observe
            if (device?.status == "on") {
                setBack(binding.linearBack, R.color.c_3D84FE)
                if (it != null && it == 0) {
                    setBack(binding.b1, R.color.c_B6C8D9)
                    setBack(binding.b2, R.color.c_B6C8D9)
                    setBack(binding.b3, R.color.c_B6C8D9)
                    setBack(binding.b4, R.color.c_B6C8D9)
                } else if (it != null && it == 1) {
                    setBack(binding.b1, R.color.app_white)
                    setBack(binding.b2, R.color.c_B6C8D9)
                    setBack(binding.b3, R.color.c_B6C8D9)
                    setBack(binding.b4, R.color.c_B6C8D9)
                } else if (it != null && it == 2) {
                    setBack(binding.b1, R.color.app_white)
                    setBack(binding.b2, R.color.app_white)
                    setBack(binding.b3, R.color.c_B6C8D9)
                    setBack(binding.b4, R.color.c_B6C8D9)
                } else if (it != null && it == 3) {
                    setBack(binding.b1, R.color.app_white)
                    setBack(binding.b2, R.color.app_white)
                    setBack(binding.b3, R.color.app_white)
                    setBack(binding.b4, R.color.c_B6C8D9)
                } else if (it != null && it == 4) {
                    setBack(binding.b1, R.color.app_white)
                    setBack(binding.b2, R.color.app_white)
                    setBack(binding.b3, R.color.app_white)
                    setBack(binding.b4, R.color.app_white)
                }
            } else {
                setBack(binding.linearBack, R.color.c_B6C8D9)
                setBack(binding.b1, R.color.c_FF6244)
                setBack(binding.b2, R.color.c_FF6244)
                setBack(binding.b3, R.color.c_FF6244)
                setBack(binding.b4, R.color.c_FF6244)
            }
        }

        // The marker is redrawn on every traction change as well as on details updates.
        mViewModel?.tractionStatus?.observe(this) {
            if (it) {
                binding.ivTraction.setColorFilter(resources.getColor(R.color.c_3D84FE))
                binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_3D84FE))
            } else {
                binding.ivTraction.setColorFilter(resources.getColor(R.color.c_222B45))
                binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_222B45))
            }
            activity?.let { act->
                mViewModel?.addDeviceMarker(act)
            }
        }

        // Any emission, whatever its value, starts location through the view model.
        mViewModel?.hasPermission?.observe(this) {
            activity?.let {
                mViewModel?.startLocation(it)
            }
        }
        mViewModel?.isLoading?.observe(this) {
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.location?.observe(this) { loc ->
            activity?.let {
                mViewModel?.initOrientationListener(it,loc)
            }
        }
        // Only an explicit true reloads the fences; false or null is ignored.
        mViewModel?.needUpdateFence?.observe(this) {
            if (it == true) {
                activity?.let { act ->
                    mViewModel?.getFence(act, deviceCode)
                }
            }
        }
        mViewModel?.click?.observe(this) {
            //去绑定
            activity?.let {
                mViewModel?.toBindPet(it,deviceCode)
            }
        }
        // Values other than 1 and 2 are ignored, leaving the animation and colours as they are.
        mViewModel?.startLocation?.observe(this) {
            when (it) {
                1 -> {
                    ob.start()
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_3D84FE))
                    binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_3D84FE))
                }
                2 -> {
                    binding.ivLocation.setColorFilter(resources
                        .getColor(R.color.c_222B45))
                    binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_222B45))
                    ob.cancel()
                }
            }
        }
        // On true, the fence status is set with isNeedToFence true and updateFence false for the
        // device's own deviceCode.
        mViewModel?.offFence?.observe(this) {
            if (it) {
                activity?.let {act ->
                    device?.let { data->
                        mViewModel?.setFenceStatus(act,data.deviceCode,isNeedToFence = true, updateFence = false)
                    }
                }
            }
        }
    }

    private fun setBattery() {
        // The preference key is the SHOW_BATTERY prefix followed by deviceCode, so each device has
        // its own flag; a missing key defaults to hidden.
        val showBattery = ShareUtil.getBoolean("${ShareUtil.SHOW_BATTERY}$deviceCode", false)
        if (showBattery) {
            binding.tvBattery.visibility = View.VISIBLE
        } else {
            binding.tvBattery.visibility = View.GONE
        }
    }

    private fun setBack(view: View, color: Int) {
        // Precondition: the view's background must be a GradientDrawable, otherwise the cast
        // throws ClassCastException. Only the fill colour is changed, so the drawable's shape is
        // kept.
        val drawable = view.background as GradientDrawable
        drawable.setColor(resources.getColor(color))
    }

    private fun setDevice(data: Collar5InformationBean) {
        val light = data.onoffClfLight
        if (!TextUtils.isEmpty(light) && light == "on") {
            binding.ivLight.setColorFilter(resources.getColor(R.color.white))
            binding.linearLight.setBackground(resources.getDrawable(R.drawable.radius12_3d84fe))
        } else {
            binding.ivLight.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearLight.setBackground(resources.getDrawable(R.drawable.radius12_white))
        }
        //设置剩余电量
        if (data.workInfo != null) {
            // Below 20 the bar turns c_FF3333, and at 0 or below the progress is forced to 5 so
            // some bar is still drawn. For example, power 0 shows progress 5 while tvBattery still
            // reads "0".
            binding.itemBattery.progress = data.workInfo.power
            if (data.workInfo.power < 20) {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_FF3333))
                if (data.workInfo.power <= 0) {
                    binding.itemBattery.progress = 5
                }
            } else {
                binding.itemBattery.progressBackgroundTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_E5E5E5))
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))
            }
            binding.tvBattery.text = data.workInfo.power.toString()
            if (data.workInfo.status == "on") {
                // The charge icon shows only when workInfo.status is "on" and isCharge is true;
                // with a null workInfo the whole battery block keeps its previous state.
                binding.ivBattery.visibility = if (data.workInfo.isCharge) View.VISIBLE else View.GONE
            } else {
                binding.ivBattery.visibility = View.GONE
            }
        }
        val track = data.onOffUrgency
        if (track) {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_3D84FE))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_3D84FE))
        } else {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_222B45))
        }

        val fence = data.fenceStatus
        if (!TextUtils.isEmpty(fence) && fence == "on") {
            binding.ivFence.setColorFilter(resources.getColor(R.color.white))
            binding.linearFence.setBackground(resources.getDrawable(R.drawable.radius12_3d84fe))
        } else {
            binding.ivFence.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearFence.setBackground(resources.getDrawable(R.drawable.radius12_white))
        }
        activity?.let {
            // Called after every details update with the raw fence value, including null or empty,
            // so the view model sees each change.
            mViewModel?.checkFence(it, deviceCode, fence)
        }
        // isHasPackage 0 shows the buy tile with one text. Otherwise it is shown with another text
        // only when the package has timed out. Nothing here hides the tile again, so once shown it
        // stays visible on later updates.
        if (data.isHasPackage == 0) {
            binding.linearBuy.visibility = View.VISIBLE
            binding.tvBuy.text = LangComm.getString("lang_key_1009")
        } else {
            val timeOut = data.isPkgTimeOut
            if (timeOut) {
                binding.linearBuy.visibility = View.VISIBLE
                binding.tvBuy.text = LangComm.getString("lang_key_1010")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSet(toSet: ToSetBean) {
        // Several device fragments can receive the same event; only the one whose deviceCode
        // matches opens the settings screen.
        if (toSet.deviceCode == deviceCode) {
            val intent = Intent(mContext, C5SetAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDate(update: UpdateC5) {
        if (update.deviceCode == deviceCode) {
            setBattery()
            AppLog.Loge("刷新",deviceCode)
            // The battery flag is re-read first because the settings screen may have changed it.
            mViewModel?.getC5(deviceCode)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delete(set: SetFenceBean) {
        // doType 0 turns the fence off, 1 deletes the fence with that id, 2 reloads the fences, 3
        // reloads them and then auto-enables the fence, and 4 sets the given fence's status. Any
        // other value is ignored. Unlike toSet, this handler is not filtered by deviceCode.
        when (set.doType) {
            0 -> {
                activity?.let {
                    device?.let { data->
                        mViewModel?.onOffFence(it, deviceCode, data, false, false)
                    }
                }
            }
            1 -> {
                mViewModel?.deleteFence(set.fenceId)
            }
            2 -> {
                activity?.let {
                    mViewModel?.getFence(it, deviceCode)
                }
            }
            3 -> {
                activity?.let {
                    // The flag is set only when an activity exists, so it is never left set
                    // without a matching getFence call.
                    isAddFence = true
                    mViewModel?.getFence(it, deviceCode)
                }
            }
            4 -> {
                mViewModel?.setFence(set.fenceId, set.fenceStatus)
            }
        }
    }

    /**
     * Sticky, so the latest GetPetBean is also delivered as soon as the fragment registers. It is
     * not filtered by deviceCode and reloads this device's details.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reGetPet(get: GetPetBean) {
        activity?.let { mViewModel?.getC5Details(it,deviceCode) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        // Pushes are not filtered here; the view model decides whether the message concerns this
        // device.
        activity?.let { mViewModel?.dealWithPush(it,msg) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bleStatus(status: BleConnectStatus) {
        // Only connect events for this device's MAC trigger a query; disconnects and other MACs
        // are ignored.
        if (device != null && device?.bluetoothMac == status.mac){
            if (status.connect){
                activity?.let {
                    device?.let { data->
                        mViewModel?.queryC5(status.mac,it,data)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDateC5Device(data: List<Collar5InformationBean>) {
        // Receives any posted list of collar details; the view model is given deviceCode to pick
        // out this device.
        mViewModel?.upDateC5Device(data, mContext, deviceCode)
    }

    override fun onResume() {
        super.onResume()
        if (onStop){
            device?.let { dev->
                activity?.let {
                    mViewModel?.queryC5(dev.bluetoothMac,it,dev)
                }
            }
        }
        // Cleared after the check so the next resume without a stop does not query again.
        onStop = false
    }

    override fun onStop() {
        super.onStop()
        onStop = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(status: RefreshBean){
        device?.let { data->
            activity?.let { act->
                mViewModel?.queryC5(data.bluetoothMac,act, data)
            }
        }
    }

    override fun onDestroyView() {
        // The guard is needed because ob is assigned only in initView; cancelling keeps the
        // infinite animation from outliving the view.
        if (::ob.isInitialized) ob.cancel()
        super.onDestroyView()
        mViewModel?.setStatusGetC5(false)
    }
}
