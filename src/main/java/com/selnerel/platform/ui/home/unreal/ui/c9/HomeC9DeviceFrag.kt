/*
 * Drives a device home screen. It inflates HomeUnrealTypeCBinding, hands the map view to
 * HomeC9UnrealVm, and turns that view model's LiveData into button tints, signal bars, battery
 * state and map markers. initView builds the spinning location animator and asks for permissions.
 * setClick wires buttons to view-model actions or other activities. initData chains observers: a
 * permission result requests location, and each location result requests device details, which
 * setDevice renders and which also supply the coordinates for the navigation dialog. EventBus
 * events with a matching deviceCode open settings or reload the data.
 */
package com.selnerel.platform.ui.home.unreal.ui.c9

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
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
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.bean.event_bus.UpdateC5
import com.selnerel.platform.databinding.HomeUnrealTypeCBinding
import com.selnerel.platform.selfview.BottomDialogSelectMap
import com.selnerel.platform.ui.device.collar.C5SetAct
import com.selnerel.platform.ui.home.add_device.home.AddDeviceActivity
import com.selnerel.platform.ui.home.unreal.vm.HomeC9UnrealVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeC9DeviceFrag : BaseFragment<HomeC9UnrealVm, HomeUnrealTypeCBinding>() {

    /**
     * lateinit and assigned only in initView, so the startLocation observer can start or cancel it
     * only after initView has run.
     */
    private lateinit var locationAnimator: ObjectAnimator
    /**
     * Flipped by each linearToLine click and passed to setDrawLine. It also picks the icon:
     * icon_to_line2 when true, icon_to_line when false.
     */
    var drawLine = false
    var isAddFence = false
    private var onStop = false
    /**
     * Copied from isRecording in setDevice. setView reads it to tint the traction button blue when
     * true and dark when false.
     */
    var onTrack = false
    /**
     * Built in initView. setClick attaches its item listener through a safe call, so the listener
     * is set only if initView has already created the dialog.
     */
    private var dialog: BottomDialogSelectMap?=null
    /**
     * Destination used by both navigation URIs. It stays 0.0 until a c5Details value carrying
     * workInfo arrives.
     */
    var lat=0.0
    var lon=0.0

    override fun getViewModel(): HomeC9UnrealVm {
        // Passing the fragment as owner scopes the view model to this fragment, not to the hosting
        // activity.
        return ViewModelProvider(this)[HomeC9UnrealVm::class.java]
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): HomeUnrealTypeCBinding {
        return HomeUnrealTypeCBinding.inflate(layoutInflater, container, false)
    }

    override fun initView() {
        // The navigation button is shown only when the app language code is exactly "zh"; every
        // other language hides it.
        if (AppUtils.getAppCurrentLanguage(mContext) == "zh") {
            binding.linearNavigation.visibility = View.VISIBLE
        } else {
            binding.linearNavigation.visibility = View.GONE
        }
        binding.linearHis.visibility = View.VISIBLE
        binding.linearToLine.visibility = View.VISIBLE
        dialog=BottomDialogSelectMap(activity,R.style.ActionSheetDialogStyle)
        //获得旋转的动画
        locationAnimator =
            ObjectAnimator.ofFloat(
                binding.ivLocation,
                "rotation",
                0f,
                360f
            ).setDuration(500)
        locationAnimator.interpolator=LinearInterpolator()
        // At 500 ms per full turn the icon keeps spinning until a startLocation value of 2 or
        // onDestroyView cancels it.
        locationAnimator.repeatCount = ObjectAnimator.INFINITE
        setRegisterEventBus(true)
        mViewModel?.setOnGeoListener()

        binding.ivTraction.setImageResource(R.mipmap.icon_record_off)
        binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_222B45))
        // The permission result arrives through hasPermission, whose observer in initData then
        // calls startLocation.
        activity?.let { mViewModel?.getPermissions(it) }

        setBattery()

        mViewModel?.addMap(binding.map)

        binding.ivBle.setImageResource(R.mipmap.icon_ble1)
    }

    override fun initFrag() {
        super.initFrag()
    }

    override fun initLanguage() {
        binding.tvTrackTag.text= LangComm.getString("lang_key_635")
        binding.tvLocationTag.text= LangComm.getString("lang_key_636")
        binding.tvTractionTag.text= LangComm.getString("lang_key_639")
        binding.tvAdd.text= LangComm.getString("lang_key_187")
    }

    override fun setClick() {
        binding.linearNavigation.clickWithTrigger {
            dialog?.show()
        }
        dialog?.setOnItemClickListener(object :BottomDialogSelectMap.OnItemClickListener{
            override fun dismiss() {
            }

            // Choice 1 builds a route-plan URI with dlat/dlon; any other value builds a
            // walking-direction URI. When the view model has no address, the destination name is
            // empty.
            override fun onItemClick(map: Int) {
                val address=mViewModel?.address?:""
                if (map==1){
                    // Example: with lat 31.2 and lon 121.5, the URI carries dlat=31.2&dlon=121.5
                    // and dev=0&t=2.
                    val uri = Uri.parse("amapuri://route/plan/?dlat=$lat&dlon=$lon&dname=${address}&dev=0&t=2")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }else{
                    val uri = Uri.parse("baidumap://map/direction?destination=latlng:${lat},${lon}|name:$address&mode=walking")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }

        })

        binding.linearToLine.clickWithTrigger {
            drawLine = !drawLine
            if (drawLine) binding.ivToLine.setImageResource(R.mipmap.icon_to_line2)
            else {
                binding.ivToLine.setImageResource(R.mipmap.icon_to_line)
            }
            // The line colour is reapplied on every toggle, whether drawing is being turned on or
            // off.
            mViewModel?.setLineColor(mContext.resources.getColor(R.color.c_3D84FE))
            mViewModel?.setDrawLine(drawLine)
        }

        binding.linearTraction.setOnClickListener {
            activity?.let {
                toTrackAct()
            }
        }



        binding.linearWalk.clickWithTrigger {
            activity?.let {
                mViewModel?.toSport(it,deviceCode)
            }
        }
        binding.linearTrack.clickWithTrigger {
            activity?.let { mViewModel?.onOrOffLookForPet(it,deviceCode) }
        }

        binding.linearLight.clickWithTrigger {
            activity?.let { mViewModel?.openLight(it) }
        }
        binding.linearFence.setOnClickListener {
            activity?.let { mViewModel?.onOffFence(it) }
        }
        binding.linearLocation.clickWithTrigger {
            activity?.let { mViewModel?.location(it) }
        }
        binding.linearHis.clickWithTrigger{
            // Opens the history screen for this fragment's deviceCode. C9UnrealTrackRecordAct,
            // reached from the traction button, gets the same extra key.
            val intent = Intent(mContext, C9UnrealTrackAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }

        binding.linearAdd.setOnClickListener {
            val intent = Intent(activity, AddDeviceActivity::class.java)
            intent.putExtra("type_name", "all_device")
            startActivity(intent)
        }
    }

    fun toTrackAct(){
        activity?.let {
            val intent = Intent(it, C9UnrealTrackRecordAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
    }

    fun setView() {
        // Only the tint changes here. The icon resource itself was set once in initView.
        if(onTrack){
            binding.ivTraction.setColorFilter(resources.getColor(R.color.c_3D84FE))
            binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_3D84FE))
        }else{
            binding.ivTraction.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.tvTractionTag.setTextColor(resources.getColor(R.color.c_222B45))
        }
    }

    override fun initData() {
        mViewModel?.c5Details?.observe(this) { data ->
            data?.let {
                // Coordinates are stored before setDevice and the marker call, so a later
                // navigation choice uses the newest position.
                it.workInfo?.let {workInfo->
                   this.lat=workInfo.lat
                    this.lon=workInfo.lon
                }
                setDevice(it)
                activity?.let { mViewModel?.addDeviceMarker(it) }
            }
        }
        mViewModel?.fenceData?.observe(this){
            // Each fenceData emission redraws the fence through the view model. The emitted value
            // is not used here.
            activity?.let { mViewModel?.setFenceToMap(it) }
        }

        // The value is the number of lit bars: for 2, b1 and b2 turn white while b3 and b4 stay
        // grey. Values outside 0 to 4 only recolour linearBack and leave the bars as they were.
        mViewModel?.sig?.observe(this) {
            setBack(binding.linearBack, R.color.c_3D84FE)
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
        }
        mViewModel?.hasPermission?.observe(this){
            activity?.let { mViewModel?.startLocation(it) }
        }
        mViewModel?.isLoading?.observe(this) {
            if (it.show)
                mProgressDialog.showProgress(it.msg)
            else
                mProgressDialog.dismiss()
        }
        // Every location emission reinstalls the orientation listener and refetches device
        // details. The details request therefore follows the location flow rather than the initial
        // setup.
        mViewModel?.location?.observe(this){loc->
            activity?.let {
                mViewModel?.initOrientationListener(it,loc)
                mViewModel?.getC9Details(it)
            }
        }
        mViewModel?.startLocation?.observe(this) {
            // 1 starts the infinite spin with a blue tint, and 2 stops it with a dark tint. Any
            // other value changes nothing.
            when (it) {
                1 -> {
                    locationAnimator.start()
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_3D84FE))
                    binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_3D84FE))
                }
                2 -> {
                    binding.ivLocation.setColorFilter(resources.getColor(R.color.c_222B45))
                    binding.tvLocationTag.setTextColor(resources.getColor(R.color.c_222B45))
                    locationAnimator.cancel()
                }
            }
        }
    }

    private fun setBattery(){
        // The preference key is SHOW_BATTERY with the deviceCode appended, and a missing key reads
        // as false, which hides the battery text.
        val b=ShareUtil.getBoolean(ShareUtil.SHOW_BATTERY + deviceCode, false)

        if (b) {
            binding.tvBattery.visibility = View.VISIBLE
        } else {
            binding.tvBattery.visibility = View.GONE
        }
    }

    private fun setBack(view: View, color: Int) {
        // Precondition: the view's background must be a GradientDrawable, or the cast throws
        // ClassCastException. setColor changes that drawable instance in place.
        val layerDrawable = view.background as GradientDrawable
        layerDrawable.setColor(resources.getColor(color))
    }

    private fun setDevice(data: Collar5InformationBean) {

        val onoffClfLight=data.onoffClfLight
        // Only the exact string "on" counts as lit. Null, empty or any other value gives the
        // white, unlit style.
        if (!TextUtils.isEmpty(onoffClfLight) && onoffClfLight == "on") {
            binding.ivLight.setColorFilter(resources.getColor(R.color.white))
            binding.linearLight.background = resources.getDrawable(R.drawable.radius12_3d84fe)
        } else {
            binding.ivLight.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearLight.background = resources.getDrawable(R.drawable.radius12_white)
        }
        data.workInfo?.let {workInfo->
            //electricity
            binding.itemBattery.progress = 100
            // The red tint applies strictly below 20: a power of 19 is red, and 20 is blue.
            if (workInfo.power<20) {
               binding. itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_FF3333))
            } else
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))
            binding.tvBattery.text = "100"
            // The charging icon appears only when status is "on" and isCharge is true. Any other
            // status hides it whatever isCharge says.
            val bool = workInfo.status == "on"
            if (bool)
                binding.ivBattery.visibility =
                    if (workInfo.isCharge) View.VISIBLE else View.GONE
            else
                binding.ivBattery.visibility = View.GONE
        }


        val onOffUrgency=data.onOffUrgency
        // A true onOffUrgency tints the track button blue; false tints it dark.
        if (onOffUrgency) {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_3D84FE))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_3D84FE))
        } else {
            binding.ivTrack.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.tvTrackTag.setTextColor(resources.getColor(R.color.c_222B45))
        }

        val fenceStatus=data.fenceStatus
        // Same rule as the light: only "on" gives the filled blue background and white icon.
        if (!TextUtils.isEmpty(fenceStatus) && fenceStatus == "on") {
            binding.ivFence.setColorFilter(resources.getColor(R.color.white))
            binding.linearFence.background = resources.getDrawable(R.drawable.radius12_3d84fe)
        } else {
            binding.ivFence.setColorFilter(resources.getColor(R.color.c_222B45))
            binding.linearFence.background = resources.getDrawable(R.drawable.radius12_white)
        }

        val b= data.isRecording
        onTrack = b
        // setView runs last so that the traction tint reflects the isRecording value just copied
        // into onTrack.
        setView()
    }

    /**
     * Delivered on the main thread once initView has registered the fragment with EventBus. Events
     * for other devices are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSet(toSet: ToSetBean){
        if (toSet.deviceCode==deviceCode){
            val intent = Intent(mContext, C5SetAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDate(update: UpdateC5){
        if (update.deviceCode==deviceCode){
            setBattery()
            mViewModel?.getC5(deviceCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // This reads SHOW_BATTERY without the deviceCode suffix that setBattery appends. Because
        // onResume runs after initView, this result decides visibility each time the fragment
        // resumes.
        val b= ShareUtil.getBoolean(ShareUtil.SHOW_BATTERY,false)

        if (b) {
            binding.tvBattery.visibility = View.VISIBLE
            binding.tvBattery.text = "100"
        } else {
            binding.tvBattery.visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        // Cancelling stops the infinite repeat. The isInitialized check avoids
        // UninitializedPropertyAccessException when initView never assigned the animator.
        if (::locationAnimator.isInitialized) locationAnimator.cancel()
        super.onDestroyView()
    }

}
