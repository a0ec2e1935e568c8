/*
 * Shows one collar device's home card: map, signal bars, battery, light, fence, tracking and
 * Bluetooth controls, all driven by HomeC9Vm. initView looks the device up in deviceVm.homeData by
 * deviceCode, then starts the detail, location, permission and pet requests and attaches the map.
 * initData observes the view model's LiveData and repaints the card whenever details, fences,
 * signal or location state arrive. The click handlers and the EventBus subscribers feed user
 * actions and outside events back into the view model. The device, the coordinates and the
 * isAddFence flag are shared between these paths, so initView must run before any click or event
 * needs them.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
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
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.BleConnectStatus
import com.selnerel.platform.bean.event_bus.GetPetBean
import com.selnerel.platform.bean.event_bus.SetFenceBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.databinding.HomeTypeCBinding
import com.selnerel.platform.selfview.BottomDialogSelectMap
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.C5SetAct
import com.selnerel.platform.ui.device.collar.C5TrackAct
import com.selnerel.platform.ui.device.collar.track_record.TrackRecordAct
import com.selnerel.platform.ui.home.home_page.vm.HomeC9Vm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.universal.ble.BleConnectCallBack
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeC9DeviceFrag : BaseFragment<HomeC9Vm, HomeTypeCBinding>() {
    /**
     * Home-list entry for this card, set in initView; stays null when homeData has no single entry
     * for deviceCode, and then every device-dependent click and event does nothing.
     */
    var device: HomeDevice? = null
    override fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): HomeTypeCBinding {
        return HomeTypeCBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): HomeC9Vm {
        return ViewModelProvider(this)[HomeC9Vm::class.java]
    }

    /**
     * Whether the map should draw a line; flipped on each linearToLine tap and pushed to the view
     * model.
     */
    var drawLine = false
    /**
     * Mirrors isRecording from the latest details; setView reads it to tint the traction button.
     */
    var onTrack = false
    override fun initView() {
        // The navigation row is shown only when the app language is exactly "zh"; any other
        // language hides it.
        if (AppUtils.getAppCurrentLanguage(mContext) == "zh") {
            binding.linearNavigation.visibility = View.VISIBLE
        } else {
            binding.linearNavigation.visibility = View.GONE
        }
        binding.linearHis.visibility = View.VISIBLE
        binding.linearToLine.visibility = View.VISIBLE
        dialog = BottomDialogSelectMap(activity, R.style.ActionSheetDialogStyle)
        // Spins the location icon a full turn every 500 ms, repeating forever, until the
        // startLocation observer or onDestroyView cancels it.
        ob =
            ObjectAnimator.ofFloat(binding.ivLocation, "rotation", 0f, 360f).setDuration(500)
        ob.interpolator =
            LinearInterpolator()
        ob.repeatCount = ObjectAnimator.INFINITE
        setRegisterEventBus(true)
        mViewModel?.setOnGeoListener()
        // Starts the traction button in its untinted state; setView recolors it once details
        // report isRecording.
        binding.ivTraction.setImageResource(R.mipmap.icon_record_off)
        binding.tvTractionTag.setTextColor(getResources().getColor(R.color.c_222B45));
        // singleOrNull gives null when no entry matches deviceCode and also when more than one
        // does, so duplicate codes leave device null.
        val device: com.selnerel.platform.bean.HomeDevice? =
            deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        this.device = device
        device?.let {
            mViewModel?.device = it
        }
        // Each request is issued only while the fragment is attached to an activity.
        val act: Activity? = activity
        act?.let {
            mViewModel?.getC9Details(it, deviceCode)
        }
        act?.let {
            mViewModel?.getCurrentLocation(it, deviceCode, false)
            mViewModel?.getPermissions(it)
            mViewModel?.getPets(it)
        }
        // Battery text visibility is a per-device preference; see setBattery.
        setBattery()
        mViewModel?.addMap(binding.map)
    }

    override fun initLanguage() {
        binding.tvTrackTag.setText(LangComm.getString("lang_key_635"))
        binding.tvLocationTag.setText(LangComm.getString("lang_key_636"))
        binding.tvTractionTag.setText(LangComm.getString("lang_key_639"))
    }

    private lateinit var ob: ObjectAnimator

    private var dialog: BottomDialogSelectMap? = null
    /**
     * One-shot flag: set by a doType 3 fence event, then consumed and cleared by the next
     * fenceData emission.
     */
    var isAddFence: Boolean = false
    override fun setClick() {
        binding.linearNavigation.clickWithTrigger {
            dialog?.show()
        }
        // The listener is attached only if initView already created the dialog; otherwise dialog
        // is null and the navigation tap does nothing.
        dialog?.setOnItemClickListener(object : BottomDialogSelectMap.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The address is URI-encoded so spaces or separators in it cannot break the query
                // string; a null address becomes an empty name.
                val address = Uri.encode(mViewModel?.address ?: "")
                // Position 1 builds an amapuri route-plan URI and every other position builds a
                // baidumap direction URI. Both use lat and lon, which stay 0.0 until details with
                // workInfo arrive.
                if (position == 1) {
                    val uri =
                        Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon + "&dname=" + address + "&dev=0&t=2")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } else {
                    val uri =
                        Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:" + address + "&mode=walking")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }

            override fun dismiss() {}
        })

        binding.linearToLine.clickWithTrigger {
            drawLine = !drawLine
            if (drawLine) {
                binding.ivToLine.setImageResource(R.mipmap.icon_to_line2)
            } else {
                binding.ivToLine.setImageResource(R.mipmap.icon_to_line)
            }
            // The line color is set before the flag, so the view model has the color by the time
            // drawing is switched on.
            mViewModel?.setLineColor(mContext.resources.getColor(R.color.c_3D84FE))
            mViewModel?.setDrawLine(drawLine)
        }
        binding.ivBle.clickWithTrigger {
            // A tap only tries to connect when the device's MAC is not already connected. The
            // toast appears right after the request, before the callback reports success or
            // failure.
            device?.let { d ->
                if (!BleManager.getInstance().isConnected(d.bluetoothMac)) {
                    BleManager.getInstance().connect(d.bluetoothMac, object : BleConnectCallBack {
                        override fun connectStatus(isSucceed: Boolean) {
                            if (isSucceed) {
                                binding.ivBle.setImageResource(R.mipmap.icon_ble1)
                            } else {
                                binding.ivBle.setImageResource(R.mipmap.icon_add_ble)
                            }
                        }
                    })
                    ToastView.centerShow(mContext, LangComm.getString("lang_key_234"))
                }
            }
        }
        binding.linearTraction.setOnClickListener {
            activity?.let {
                toTrackAct()
            }
        }
        binding.linearWalk.clickWithTrigger {
            activity?.let {
                // Walking mode, look-for-pet, light, fence and location actions all need both an
                // attached activity and a resolved device; without either the tap is ignored.
                device?.let { d -> mViewModel?.toSport(it, deviceCode, d) }
            }
        }
        binding.linearTrack.clickWithTrigger {
            activity?.let {
                device?.let { d ->
                    mViewModel?.onOrOffLookForPet(it, deviceCode, d)
                }
            }
        }
        binding.linearLight.clickWithTrigger {
            activity?.let {
                device?.let { d -> mViewModel?.openLight(it, d) }
            }
        }
        binding.linearFence.setOnClickListener {
            activity?.let {
                device?.let { d ->
                    mViewModel?.onOffFence(it, deviceCode, d, true, false)
                }
            }
        }
        binding.linearLocation.clickWithTrigger {
            activity?.let {
                device?.let { d ->
                    mViewModel?.location(it, d)
                }
            }
        }
        binding.linearHis.clickWithTrigger {
            val intent = Intent(mContext, C5TrackAct::class.java)
            // The destination screen reads the device from the "deviceCode" extra.
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
    }

    /**
     * Opens the track-record screen for this device; does nothing when the fragment is detached.
     */
    fun toTrackAct() {
        activity?.let {
            val intent = Intent(it, TrackRecordAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
    }

    /**
     * Blue tint while recording, dark tint otherwise; icon and label are always recolored
     * together.
     */
    fun setView() {
        if (onTrack) {
            binding.ivTraction.setColorFilter(resources.getColor(R.color.c_3D84FE))
            binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_3D84FE))
        } else {
            binding.ivTraction.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_222B45))
        }
    }

    override fun initData() {
        // Coordinates are copied before setDevice and the marker call, so navigation and the
        // marker use the newest position. A null workInfo keeps the previous lat and lon.
        mViewModel?.c5Details?.observe(this) {
            it?.let { c5 ->
                c5.workInfo?.let { info ->
                    lat = info.lat
                    lon = info.lon
                }
                setDevice(c5)
                activity?.let { a ->
                    mViewModel?.addDeviceMarker(a)
                }
            }
        }
        mViewModel?.fenceData?.observe(this) {
            // When a fence was just added (doType 3), the refreshed fences are switched on
            // automatically instead of only being drawn on the map.
            if (isAddFence) {
                isAddFence = false
                activity?.let { mViewModel?.autoOnFence(it, deviceCode) }
            } else {
                activity?.let { mViewModel?.setFenceToMap(it) }
            }
        }

        mViewModel?.alarm?.observe(this) {
            if (it) {
                mViewModel?.waringC5()
            }
        }
        // The bars are painted only when the device resolves. A status other than "on" grays the
        // background and paints all four bars red. With the device on, a level outside 0..4 leaves
        // the bars as they were; for example, level 2 paints b1 and b2 white and b3 and b4 gray.
        mViewModel?.sig?.observe(this) {
            device?.let { device ->
                if (device.status == "on") {
                    setBack(binding.linearBack, R.color.c_3D84FE)
                    // Signal level 0..4 lights up that many bars
                    when (it) {
                        0 -> {
                            setBack(binding.b1, R.color.c_B6C8D9)
                            setBack(binding.b2, R.color.c_B6C8D9)
                            setBack(binding.b3, R.color.c_B6C8D9)
                            setBack(binding.b4, R.color.c_B6C8D9)
                        }
                        1 -> {
                            setBack(binding.b1, R.color.app_white)
                            setBack(binding.b2, R.color.c_B6C8D9)
                            setBack(binding.b3, R.color.c_B6C8D9)
                            setBack(binding.b4, R.color.c_B6C8D9)
                        }
                        2 -> {
                            setBack(binding.b1, R.color.app_white)
                            setBack(binding.b2, R.color.app_white)
                            setBack(binding.b3, R.color.c_B6C8D9)
                            setBack(binding.b4, R.color.c_B6C8D9)
                        }
                        3 -> {
                            setBack(binding.b1, R.color.app_white)
                            setBack(binding.b2, R.color.app_white)
                            setBack(binding.b3, R.color.app_white)
                            setBack(binding.b4, R.color.c_B6C8D9)
                        }
                        4 -> {
                            setBack(binding.b1, R.color.app_white)
                            setBack(binding.b2, R.color.app_white)
                            setBack(binding.b3, R.color.app_white)
                            setBack(binding.b4, R.color.app_white)
                        }
                    }
                } else {
                    setBack(binding.linearBack, R.color.c_B6C8D9)
                    setBack(binding.b1, R.color.c_FF6244)
                    setBack(binding.b2, R.color.c_FF6244)
                    setBack(binding.b3, R.color.c_FF6244)
                    setBack(binding.b4, R.color.c_FF6244)
                }
            }
        }
        // Any emitted value starts location updates; the value itself is not checked.
        mViewModel?.hasPermission?.observe(this) {
            activity?.let { mViewModel?.startLocation(it) }
        }
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.location?.observe(this) { location ->
            activity?.let { mViewModel?.initOrientationListener(it, location) }
        }
        mViewModel?.needUpdateFence?.observe(this) {
            // Only an explicit true reloads fences; false and null are ignored.
            if (it == true) {
                activity?.let { mViewModel?.getFence(it, deviceCode) }
            }
        }
        // Any emission opens pet binding for this device.
        mViewModel?.click?.observe(this) {
            activity?.let {
                mViewModel?.toBindPet(
                    it, deviceCode
                )
            }
        }
        mViewModel?.startLocation?.observe(this) {

            // 1 means locating has started, so the icon spins and turns blue. 2 means it finished,
            // so the icon turns dark and stops. Other values change nothing.
            if (it == 1) {
                ob.start()
                binding.ivLocation.setColorFilter(resources.getColor(R.color.c_3D84FE))
                binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_3D84FE))
            } else if (it == 2) {
                binding.ivLocation.setColorFilter(resources.getColor(R.color.c_222B45))
                binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_222B45))
                ob.cancel()
            }
        }

        mViewModel?.offFence?.observe(this) {
            if (it) {
                activity?.let { act ->
                    device?.let { d ->
                        mViewModel?.setFenceStatus(act, d.deviceCode, true, false)
                    }
                }
            }
        }

    }

    private fun setBattery() {
        // The key is SHOW_BATTERY followed by deviceCode, so each device keeps its own setting;
        // without a stored value the text stays hidden.
        if (ShareUtil.getBoolean(ShareUtil.SHOW_BATTERY + deviceCode, false)) {
            binding.tvBattery.visibility = View.VISIBLE
        } else {
            binding.tvBattery.visibility = View.GONE
        }
    }

    /**
     * Recolors a view's background in place. The background must be a GradientDrawable, otherwise
     * the cast throws ClassCastException.
     */
    private fun setBack(view: View, color: Int) {
        val backgroundDrawable: Drawable = view.getBackground()
        val bgDrawable: GradientDrawable = backgroundDrawable as GradientDrawable
        bgDrawable.setColor(getResources().getColor(color))
    }

    /**
     * Navigation target; 0.0, 0.0 until details carrying workInfo are observed.
     */
    var lat: Double = 0.0
    var lon: Double = 0.0

    private fun setDevice(data: Collar5InformationBean) {
        // Looks the entry up again instead of using the device field, so the rename goes to the
        // list entry currently in homeData. The list is republished only when the names differ and
        // an entry exists.
        val device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        if (device?.devName != data.deviceName) {
            device?.let {
                it.devName = data.deviceName
                it.deviceName = data.deviceName
                deviceVm.updateHomeData()
            }
        }

        // A null, empty or any non-"on" value shows the light as off, with a white card and a dark
        // icon.
        if (!TextUtils.isEmpty(data.onoffClfLight) && data.onoffClfLight == "on") {
            binding.ivLight.setColorFilter(getResources().getColor(R.color.white))
            binding.linearLight.background = getResources().getDrawable(R.drawable.radius12_3d84fe)
        } else {
            binding.ivLight.setColorFilter(getResources().getColor(R.color.c_222B45))
            binding.linearLight.background = getResources().getDrawable(R.drawable.radius12_white)
        }
        data.workInfo?.let { d ->
            binding.itemBattery.progress = d.power
            // Below 20 the bar turns red, for example 19, while 20 and above stays blue.
            if (d.power < 20) {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(getResources().getColor(R.color.c_FF3333));
            } else {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(getResources().getColor(R.color.c_3D84FE));
            }
            binding.tvBattery.setText(d.power.toString())
            // The charging icon is shown only when the device reports "on" and isCharge is true.
            if (d.status == "on") {
                binding.ivBattery.visibility = if (d.isCharge) View.VISIBLE else View.GONE;
            } else {
                binding.ivBattery.visibility = View.GONE;
            }
        }

        if (data.onOffUrgency) {
            binding.ivTrack.setColorFilter(getResources().getColor(R.color.c_3D84FE))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_3D84FE))
        } else {
            binding.ivTrack.setColorFilter(getResources().getColor(R.color.c_222B45))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_222B45))
        }
        // The fence button follows the same rule as the light: only "on" gives the highlighted
        // card.
        if (!TextUtils.isEmpty(data.fenceStatus) && data.fenceStatus == "on") {
            binding.ivFence.setColorFilter(getResources().getColor(R.color.white))
            binding.linearFence.background = getResources().getDrawable(R.drawable.radius12_3d84fe)
        } else {
            binding.ivFence.setColorFilter(getResources().getColor(R.color.c_222B45))
            binding.linearFence.background = getResources().getDrawable(R.drawable.radius12_white)
        }
        // Updates the flag first so setView paints from the new recording state.
        onTrack = data.isRecording
        setView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSet(toSet: ToSetBean) {
        // Events for other device codes are ignored, here and in upDate.
        if (toSet.deviceCode == deviceCode) {
            val intent = Intent(mContext, C5SetAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDate(update: UpdateC5) {
        if (update.deviceCode == deviceCode) {
            // Refreshes the battery-visibility preference before re-requesting details, since the
            // settings screen may have changed it.
            setBattery()
            mViewModel?.getC5(deviceCode)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delete(set: SetFenceBean) {
        // 0 turns the fence off with both flags false; 1 deletes the given fence; 2 reloads
        // fences; 3 marks a pending add and reloads; 4 applies the given fence status. Any other
        // doType is ignored.
        when (set.doType) {
            0 -> {
                activity?.let {
                    device?.let { d ->
                        mViewModel?.onOffFence(
                            it, deviceCode, d, false, false
                        )
                    }
                }
            }
            1 -> {
                mViewModel?.deleteFence(set.fenceId)
            }
            2 -> {
                activity?.let { mViewModel?.getFence(it, deviceCode) }
            }
            3 -> {
                activity?.let {
                    // The flag is set before the reload so the fenceData observer sees it when the
                    // result arrives.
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
     * Sticky: EventBus also delivers the last posted GetPetBean when the fragment registers, so
     * details are fetched again at that point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun reGetPet(get: GetPetBean) {
        activity?.let { mViewModel?.getC9Details(it, deviceCode) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        // Every BaseMsgBean is passed on to the view model whole; no device filtering happens
        // here.
        activity?.let {
            mViewModel?.dealWithPush(it, msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bleStatus(status: BleConnectStatus) {
        AppLog.Loge(" 蓝牙 c9状态：", "" + status.connect)
        device?.let {
            // A connect event for this device's MAC triggers a queryC9. Any other event for this
            // device's MAC switches the icon back to the add-BLE image.
            if (it.bluetoothMac == status.mac && status.connect) {
                activity?.let { act ->
                    mViewModel?.queryC9(status.mac, act, it)
                }
                // The icon updates even when no activity is attached and queryC9 is skipped.
                binding.ivBle.setImageResource(R.mipmap.icon_ble1)
            } else if (it.bluetoothMac == status.mac) {
                binding.ivBle.setImageResource(R.mipmap.icon_add_ble)
            }
        }
    }

    /**
     * Java erases the element type at runtime, so EventBus cannot check that the list really holds
     * Collar5InformationBean items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDateC9Device(data: List<Collar5InformationBean>) {
        mViewModel?.upDateC9Device(data, mContext)
    }

    override fun onDestroyView() {
        // The isInitialized guard covers a view destroyed before initView created the animator;
        // cancelling stops the infinite rotation from outliving the view.
        if (::ob.isInitialized) ob.cancel()
        super.onDestroyView()
        mViewModel?.setStatusGetC5(false)
    }

    /**
     * True between onStop and the next onResume, so the first resume does not trigger a reconnect.
     */
    private var onStop: Boolean = false
    override fun onStop() {
        super.onStop()
        onStop = true
    }

    override fun onResume() {
        super.onResume()
        // After coming back from a stop, a device whose MAC is not connected gets one connect
        // attempt; the callback then sets the Bluetooth icon.
        if (onStop) {
            device?.let {
                if (!BleManager.getInstance().isConnected(it.bluetoothMac)) {
                    BleManager.getInstance().connect(it.bluetoothMac, object : BleConnectCallBack {
                        override fun connectStatus(isSucceed: Boolean) {
                            if (isSucceed) {
                                binding.ivBle.setImageResource(R.mipmap.icon_ble1)
                            } else {
                                binding.ivBle.setImageResource(R.mipmap.icon_add_ble)
                            }
                        }
                    })
                }
            }
        }
        // Cleared on every resume, so each reconnect needs a new stop first.
        onStop = false
    }

}
