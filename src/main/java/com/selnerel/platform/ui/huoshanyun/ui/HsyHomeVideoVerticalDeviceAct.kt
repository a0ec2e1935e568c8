/*
 * Shows one feeder device's home screen, with a live remote video stream above its feeding
 * controls. initView registers for EventBus events, reads the device code from the intent, finds
 * the device in deviceVm's home list and subscribes the room's remote video into
 * remoteViewContainer. initData binds the ViewModel's LiveData (device info, details, food status,
 * weight, cloud device creation) to the views. The room's TextureView is removed in onPause and
 * added back in onResume, and onResume also requests fresh details. Stream-status callbacks toggle
 * the loading overlay, and updateOnlineState reads that overlay to pick the online or offline
 * battery indicators.
 */
package com.selnerel.platform.ui.huoshanyun.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RoomBean
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.RemoveDeviceBean
import com.selnerel.platform.databinding.ActHsyDeviceHomeBinding
import com.selnerel.platform.ui.device.feeder.cloud.CloudVideoAct
import com.selnerel.platform.ui.device.feeder.f10.F10FeedRecordActivity
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.F10SetActivity
import com.selnerel.platform.ui.device.feeder.f10.add_feed_plan.FeedPlanActivity
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.f15.F15FeedPlanActivity
import com.selnerel.platform.ui.huoshanyun.hsy.HsyManager
import com.selnerel.platform.ui.huoshanyun.hsy.IStreamStatus
import com.selnerel.platform.ui.huoshanyun.vm.HsyDeviceVm
import com.selnerel.platform.utils.Constant
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.type.RemoteVideoState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HsyHomeVideoVerticalDeviceAct : BaseActivity<HsyDeviceVm, ActHsyDeviceHomeBinding>(),
    IStreamStatus {

    /**
     * Room fetched in setupStream for HsyManager's current room id; its uid filters stream
     * callbacks and, with roomId, unsubscribes in onDestroy. While null, every stream callback is
     * ignored.
     */
    private var roomBean: RoomBean? = null

    /**
     * Taken from the "deviceCode" intent extra; when null or empty, the device lookup, the
     * food-status request and removeDevice matching are all skipped.
     */
    var deviceCode: String? = null

    /**
     * Set by findDeviceByCode; stays null when no single match exists, which disables the
     * settings, plan, feed-add and cloud clicks and the battery section.
     */
    var device:HomeDevice?=null

    private var resumed: Boolean = false
    /**
     * True only after onPause has removed the texture view, so onResume re-adds it just once;
     * adding a view that already has a parent throws on Android.
     */
    private var remoteViewDetached: Boolean = false
    /**
     * The room's render surface; null when there is no room or texture, and then setupStream
     * subscribes no stream.
     */
    private var remoteTextureView: TextureView? = null


    override fun initData() {
        // Hidden by default; updateDetails makes it visible only for battery models.
        binding.itemBatteryCons.visibility=View.GONE
        mViewModel?.deviceInfo?.observe(this, Observer {
            if (!TextUtils.isEmpty(it.devName)) {
                binding.tvDevName.text = it.devName
            }

            // The cloud icon shows only for F10, F10A or F15A when Constant.CLOUD_STATUS is set
            // and isOwner is 1; an F10 with isOwner 0 gets GONE.
            when (it?.devModel) {
                "F10", "F10A", "F15A" -> {
                    binding.ivCloud.visibility =
                        if (Constant.CLOUD_STATUS && it?.isOwner == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    binding.ivCloud.visibility = View.GONE
                }
            }

            // Any status other than "on" takes this offline branch and calls setDeviceStatusText
            // with devStatus 0, which picks the first text of that model's pair.
            if (it.status == "on") {
                binding.tvDeviceStatus.text = LangComm.getString("lang_key_296");
                binding.tvStatus.visibility = View.GONE;
                binding.ivStatus.visibility = View.GONE;
                binding.ivVideo.setImageResource(R.mipmap.icon_home_video1)

            } else {
                binding.tvStatus.visibility = View.GONE;
                binding.ivVideo.setImageResource(R.mipmap.icon_home_video2)
                binding.ivStatus.visibility = View.VISIBLE;
                setDeviceStatusText(it.devModel, 0, binding.tvDeviceStatus)
            }
        })

        mViewModel?.deviceDetails?.observe(this, {
            updateDetails(it)
        })

        // Only statuses 1 and 2 change the label; any other value leaves its text and visibility
        // as they were.
        mViewModel?.foodStatus?.observe(this, {
                if (it.status == 1) {
                    binding.tvFeedStatus.text = LangComm.getString("lang_key_298")
                    binding.tvFeedStatus.visibility = View.GONE
                } else if (it.status == 2) {
                    binding.tvFeedStatus.text = LangComm.getString("lang_key_299")
                    binding.tvFeedStatus.visibility = View.VISIBLE
                }
        })

        mViewModel?.weight?.observe(this, {
            binding.tvFeedWeight.text = it.toString()
        })
        // Opens CloudVideoAct with the device code only when creation is reported true; false is
        // ignored.
        mViewModel?.mCloudVm?.isCreateDev?.observe(this) { isCreate ->
            if (isCreate) {
                val intent = Intent(this, CloudVideoAct::class.java)
                intent.putExtra("deviceCode", device?.deviceCode)
                startActivity(intent)
            }
        }

    }

    /**
     * Must run before the device is used: it reads deviceCode, requests food status only for a
     * non-empty code, then resolves the device.
     */
    fun initFrag() {

        val intent = intent
        if (intent != null) {
             deviceCode = intent.getStringExtra("deviceCode")
            if (!TextUtils.isEmpty(deviceCode)) {
                deviceCode?.let { mViewModel?.getFoodStatus(it) }
            }
        }
        findDeviceByCode();
    }

    @SuppressLint("SetTextI18n")
    override fun initLanguage() {
        binding.tvFeed.setText(LangComm.getString("lang_key_300"))
        binding.tvPlan.setText(LangComm.getString("lang_key_301"))
        binding.tvRecord.setText(LangComm.getString("lang_key_302"))

        binding.tvStatus.setText(LangComm.getString("lang_key_335")+LangComm.getString("lang_key_354"))
        binding.tvOutWeight.setText(LangComm.getString("lang_key_303"))
        binding.tvUnit.setText(LangComm.getString("lang_key_488"))
    }

    override fun initView() {
        setRegisterEventBus(true)
        initFrag()
        setupStream()
    }

    /**
     * 根据deviceCode找到对应设备
     */
    fun findDeviceByCode() {
        if (!TextUtils.isEmpty(deviceCode)) {
            // singleOrNull yields null for zero or several matches, so a duplicate code in
            // homeData leaves device null; a null homeData value also gives null.
            device = deviceVm.homeData.value?.filter { it.deviceCode==deviceCode}?.singleOrNull()
        }
        if (device != null)
            mViewModel?.setDevice(device!!)
    }

    override fun getViewBinding(from: LayoutInflater): ActHsyDeviceHomeBinding {
        return ActHsyDeviceHomeBinding.inflate(from)
    }

    override fun getViewModel(): HsyDeviceVm {
        return ViewModelProvider(this).get(HsyDeviceVm::class.java)
    }
    /**
     * Unsubscribes with roomBean's uid and roomId only when both exist, then unregisters from
     * EventBus and from HsyManager stream status.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.stopGetDetails()
        roomBean?.let {
            it.uid?.let { it1 ->
                HsyManager.instance.unsubscribeStreamVideo(it1, it.roomId)
            }
        }
        // The isRegistered check keeps unregister from running when no registration took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        HsyManager.instance.unRegisterOnStreamStatus(this)

    }

    override fun onPause() {
        resumed= false
        super.onPause()
        // Set whether or not a texture exists; onResume checks both this flag and the view before
        // re-adding.
        remoteViewDetached = true
        binding.remoteViewContainer.removeView(remoteTextureView)
    }

    override fun onResume() {
        super.onResume()
        // Details are re-requested on every resume, so changes made on other screens show up here.
        deviceCode?.let { mViewModel?.getDeviceDetails(this, it) }
        if (remoteViewDetached && remoteTextureView != null) {
            binding.remoteViewContainer.addView(remoteTextureView)
            remoteViewDetached = false;
        }
    }

    override fun onStreamStatus(streamKey: RemoteStreamKey, videoState: RemoteVideoState) {
        // Drops callbacks that arrive before the room is known or that come from another user's
        // stream.
        if (roomBean == null || streamKey.userId != roomBean?.uid) return
        // FROZEN or FAILED shows the loading overlay and any other state hides it;
        // updateOnlineState reads this visibility.
        binding.loading.visibility =
            if (videoState == RemoteVideoState.REMOTE_VIDEO_STATE_FROZEN || videoState == RemoteVideoState.REMOTE_VIDEO_STATE_FAILED) View.VISIBLE else View.GONE

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDevice(remvBean: RemoveDeviceBean) {
        // A missing code can never match, so the screen stays open.
        if(TextUtils.isEmpty(deviceCode))
            return
        if (remvBean.devCode == deviceCode) {
            finish()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(bean: BaseMsgBean) {
        mViewModel?.dealWithPush(bean)
    }

    /**
     * 设置画面
     */
    private fun setupStream() {
        HsyManager.instance.registerOnStreamStatus(this)
        // The room is looked up by HsyManager's current room id; its uid is needed both to
        // subscribe and to bind the render view.
        roomBean = HsyManager.instance.getRoomBean(HsyManager.instance.getRoomId())
        remoteTextureView = roomBean?.textureView
        // Subscribes and binds rendering only when both a texture view and a uid exist.
        if (remoteTextureView != null) {
            roomBean?.uid?.let {
                HsyManager.instance.subscribeStreamVideo(it, HsyManager.instance.getRoomId())
                HsyManager.instance.setRemoteRenderView(it, binding.remoteViewContainer)
            }
        }
    }

    override fun setClick() {
        binding.raBack.clickWithTrigger {
            finish()
        }

        binding.ivToSet.clickWithTrigger {
            // Passes the current details value, which may still be null, together with devUid.
            if (device != null) {
                val intent = Intent(this@HsyHomeVideoVerticalDeviceAct, F10SetActivity::class.java)
                intent.putExtra(
                        F10HomeActivity.DETAILS,
                        mViewModel?.deviceDetails?.value
                )
                intent.putExtra(F10HomeActivity.UID, device!!.devUid)
                startActivity(intent)
            }
        }
        // Removes the texture view from this container and hides loading before launching
        // HsyHomeActivity with the device uid; the pause that follows sets remoteViewDetached, so
        // onResume re-adds the view.
        binding.ivFull.clickWithTrigger {
            if (remoteTextureView != null) {
                binding.remoteViewContainer.removeView(remoteTextureView)
            }
            binding.loading.visibility=View.GONE
            val intent=Intent(this,HsyHomeActivity::class.java)
            intent.putExtra(F10HomeActivity.UID,device?.devUid)
            startActivity(intent)
        }

        binding.ivVideo.clickWithTrigger {
            try {
                // The weight text is parsed as an Int and multiplied by 10, so "3" sends 30; text
                // that is not a number throws, the exception is caught, and no feed is sent.
                val num = binding.tvFeedWeight.text.toString().toInt()
                mViewModel?.feedNow(this, num * 10, "0")
            } catch (e: Exception) {

            }
        }
        binding.feedSub.setOnClickListener {
            mViewModel?.sub()
        }

        binding.feedAdd.setOnClickListener {
            // add needs the device model, so nothing happens until a device is resolved.
            device?.devModel?.let { it1 ->
                mViewModel?.add(it1)
            }
        }
        binding.constraintPlan.clickWithTrigger {
            if (device != null) {
                // F15 and F18 open F15FeedPlanActivity; every other model, F15A included, opens
                // FeedPlanActivity.
                if (device!!.devModel == "F15" || device!!.devModel == "F18") {
                    val intent = Intent(this@HsyHomeVideoVerticalDeviceAct, F15FeedPlanActivity::class.java)
                    intent.putExtra(F10HomeActivity.UID, device!!.devUid)
                    startActivity(intent)
                } else {
                    val intent =
                        Intent(this@HsyHomeVideoVerticalDeviceAct, FeedPlanActivity::class.java)
                    intent.putExtra(F10HomeActivity.UID, device!!.devUid)
                    startActivity(intent)
                }
            }
        }

        binding.constraintRecord.clickWithTrigger {
            // Opens even when device is null, in which case the extra is null.
            val intent = Intent(this@HsyHomeVideoVerticalDeviceAct, F10FeedRecordActivity::class.java)
            intent.putExtra(AuthorizeActivity.DEVICECODE,
                    device?.deviceCode)
            startActivity(intent)
        }

        binding.ivCloud.clickWithTrigger{
            device?.let { it ->
                mViewModel?.mCloudVm?.getAccessToken(this,it,true)}
        }

    }

    /**
     * F15, F18, F16 and F19 use keys 1143 and 1144, and every other model uses 297 and 318;
     * devStatus 0 picks the first key and any other value the second.
     */
    fun setDeviceStatusText(devMode: String, devStatus: Int, textView: TextView) {
        when (devMode) {
            "F15", "F18" ,"F16", "F19"->
            if (devStatus == 0) {
                textView.text =
                    LangComm.getString("lang_key_1143")
            } else {
                textView.text =
                    LangComm.getString("lang_key_1144")
            }
            else ->
                if (devStatus == 0) {
                    textView.text =
                        LangComm.getString("lang_key_297")
                } else {
                    textView.text =
                        LangComm.getString("lang_key_318")
                }
        }
    }

    /**
     * 更新当前设备详情
     */
    fun updateDetails(hd: DeviceDetailsBean?) {
        // A null details object leaves every view unchanged.
        hd?.apply {
            feedPlanRecordData?.let {
                binding.tvFeedNumber.text = it.todayPlanFeedCount.toString()
            }
            // With no upcoming plan, placeholder texts fill both fields; otherwise an empty
            // feedTime keeps the previous time text, while the count is always rewritten.
            if (nearFeederPlan == null) {
                binding.tvTime.text = LangComm.getString("lang_key_305")
                binding.tvFeedWell.text = LangComm.getString("lang_key_315")
            } else {
                if (!TextUtils.isEmpty(nearFeederPlan!!.feedTime)) {
                    binding.tvTime.text = nearFeederPlan!!.feedTime
                }
                val str = LangComm.getString("lang_key_304")
                // The count is formatted into the localized template, so a count of 2 fills the
                // template's placeholder with "2".
                binding. tvFeedWell.text =
                    String.format(str, nearFeederPlan!!.feedCount.toString())
            }

            // Only F15, F15A, F16, F18 and F19 show the battery section; for other models it stays
            // in the state it already has.
            if(device != null&&(device!!.devModel=="F15" ||device!!.devModel=="F15A"|| device!!.devModel=="F16" || device!!.devModel=="F18"|| device!!.devModel=="F19")){
                binding.itemBatteryCons.visibility=View.VISIBLE
                // Both bars get the same progress, so switching between them only needs a
                // visibility change.
                binding.itemBattery.progress=power
                binding.itemBatteryRed.progress=power
                updateOnlineState()
                // 20 or below shows the red bar: power 20 shows red and 21 shows the normal bar.
                if(power<=20){
                    binding.itemBatteryRed.visibility=View.VISIBLE
                    binding.itemBattery.visibility=View.GONE
                }else{
                    binding.itemBatteryRed.visibility=View.GONE
                    binding.itemBattery.visibility=View.VISIBLE
                }

                // Any non-zero chr shows the charging icon.
                if(chr==0){
                    binding.batteryIng.visibility=View.GONE
                }else{
                    binding.batteryIng.visibility=View.VISIBLE
                }
            }
        }

    }
    /**
     * 更新在线和离线状态
     */
    fun updateOnlineState() {
        // Online state is inferred from the loading overlay. Because onStreamStatus does not call
        // this method, the indicators refresh only when details arrive for a battery model.
        if (binding.loading.visibility != View.VISIBLE) {
            binding.btOnline2.visibility = View.VISIBLE
            binding.itemBatteryRe.visibility = View.VISIBLE
            binding.imgBatteryOfline.visibility = View.GONE
        } else {
            binding.btOnline2.visibility = View.GONE
            binding.itemBatteryRe.visibility = View.GONE
            binding.imgBatteryOfline.visibility = View.VISIBLE
        }
    }
}
