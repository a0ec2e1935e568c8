/*
 * Drives a track-recording screen for one collar device. It reads the device code from the
 * launching intent and finds the device in the shared home list. It then asks TrackVm for the
 * device details and recording state and redraws the layout from LiveData. initView hands over the
 * map, checks permissions and makes the first requests; setClick maps three buttons onto start,
 * view switching and history or location actions; initData observes the view model so details,
 * signal, recording stats and view type repaint the layout. The fields device and startRecord are
 * refreshed by observers and read by the click handlers, so each button acts on the latest emitted
 * state.
 */
package com.selnerel.platform.ui.device.collar.track_record

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.Collar5InformationBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActTrackRecordBinding
import com.selnerel.platform.selfview.BottomDialogSetRecordTime
import com.selnerel.platform.ui.device.collar.vm.TrackVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class TrackRecordAct : BaseActivity<TrackVm, ActTrackRecordBinding>() {
    private var dialogSetGoal: BottomDialogSetRecordTime? = null
    /**
     * -1 means no pending goal; any other value is read as minutes and multiplied into
     * milliseconds when a recording starts.
     */
    private var setTime = -1
    var devCode: String? = null
    /**
     * Copied from isRecording on each details emission; it decides what linear2 and linear3 do.
     */
    var startRecord = false
    private var device: HomeDevice? = null
    var dialogChangeName: Dialog? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActTrackRecordBinding =
        ActTrackRecordBinding.inflate(layoutInflater)

    override fun getViewModel(): TrackVm = ViewModelProvider(this)[TrackVm::class.java]

    override fun initView() {
        // The map view is given to the view model before any request. The permission result comes
        // back through hasPermission, observed in initData, which starts location updates.
        mViewModel?.addMap(binding.mapView)
        mViewModel?.getPermissions(this)
        intent?.let {
            // A missing extra becomes an empty string, which matches no device code, so device
            // stays null and the device-based actions below do nothing.
            devCode = it.getStringExtra("deviceCode") ?: ""
            device = deviceVm.homeData.value?.run {
                // singleOrNull gives null when no device, or more than one device, carries this
                // code.
                this.singleOrNull { d -> d.deviceCode == devCode }
            }
            devCode?.let { code -> mViewModel?.getC5(code) }
        }
        if (dialogSetGoal == null) {
            dialogSetGoal = BottomDialogSetRecordTime(this, R.style.ActionSheetDialogStyle)
        }
        // This only runs if the device was already in the cached home list; otherwise the homeData
        // observer sets device later and this request is not repeated.
        device?.let { d -> mViewModel?.getRecording(this, d.deviceCode) }
    }

    override fun initLanguage() {
        binding.tvGoal.text = LangComm.getString("lang_key_558")
        binding.tvRecord.text = LangComm.getString("lang_key_556")
        binding.tv1.text = LangComm.getString("lang_key_561")
        binding.tvUnit.text = LangComm.getString("lang_key_566")
        binding.tv2.text = LangComm.getString("lang_key_564")
        binding.tv3.text = LangComm.getString("lang_key_563")
        binding.tvStart.text = LangComm.getString("lang_key_559")
    }

    /**
     * Handlers read device, startRecord and setTime at click time, so they act on whatever the
     * observers last stored.
     */
    override fun setClick() {
        binding.linearBack.clickWithTrigger {
            finish()
        }
        binding.linear1.clickWithTrigger {
            mViewModel?.run {
                // Nothing happens until details have arrived. While recording, showType 0 switches
                // to 1 and draws a line, and any other value switches back to 0 and draws points;
                // when not recording, the goal dialog opens instead.
                c5Details?.value?.let { v ->
                    if (v.isRecording) {
                        if (showType.value == 0) {
                            setShowType(1)
                            setMakerToMapLine(this@TrackRecordAct)
                        } else {
                            setShowType(0)
                            setMakerToMapPoint(this@TrackRecordAct)
                        }
                    } else {
                        dialogSetGoal?.show()
                    }
                }
            }
        }
        binding.linear2.clickWithTrigger {
            // A pending goal starts a timed recording, for example 15 becomes 15 * 60 * 1000 =
            // 900000 ms. It is then reset to -1 so the next click does not reuse it.
            if (setTime != -1) {
                device?.let { d ->
                    mViewModel?.startRecord(this, d.deviceCode, d, setTime * 60 * 1000, "")
                    setTime = -1
                }
            } else {
                // With no goal set, the recording state chooses between the naming dialog, which
                // starts with duration 0 and the typed name, and the goal dialog.
                if (startRecord) {
                    // Built once and reused; its callback reads device when it fires, so it uses
                    // the current device rather than the one at creation.
                    if (dialogChangeName == null) {
                        dialogChangeName = MyDialog.changeDevNameDialog(
                            this,
                            LangComm.getString("lang_key_1054")
                        ) { name ->
                            device?.let { d ->
                                mViewModel?.startRecord(
                                    this,
                                    d.deviceCode,
                                    d,
                                    0,
                                    name
                                )
                            }
                        }
                    }
                    dialogChangeName?.show()
                } else {
                    dialogSetGoal?.show()
                }
            }
        }
        binding.linear3.clickWithTrigger {
            // Outside a recording this opens the list screen for the device, with a null extra
            // when device is unknown; during a recording it requests a location.
            if (!startRecord) {
                val intent = Intent(this, TrackRecordListAct::class.java)
                intent.putExtra("deviceCode", device?.deviceCode)
                startActivity(intent)
            } else {
                mViewModel?.requestLocation()
            }
        }
        // A picked value other than -1 starts recording right away with that many minutes in
        // milliseconds. setTime is cleared so a later linear2 click does not start a second
        // recording.
        dialogSetGoal?.setOnItemClickListener {
            if (it != -1) {
                setTime = -1
                device?.let { d ->
                    mViewModel?.startRecord(this, d.deviceCode, d, it * 60 * 1000, "")
                }
                setTime = -1
            }
        }
    }

    /**
     * true shows the recording layout and false the idle one. The top panel, start label, tint,
     * both icons and the goal and record labels all switch together.
     */
    private fun setView(start: Boolean) {
        if (start) {
            binding.linearTop.visibility = View.VISIBLE
            binding.tvStart.text = LangComm.getString("lang_key_560")
            binding.vStart.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.c_FF6244))
            binding.ivLeft.setImageResource(R.mipmap.icon_route_line)
            binding.ivRight.setImageResource(R.mipmap.icon_track_c5)
            binding.tvGoal.visibility = View.GONE
            binding.tvRecord.visibility = View.GONE
        } else {
            binding.linearTop.visibility = View.GONE
            binding.tvStart.text = LangComm.getString("lang_key_559")
            binding.vStart.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))
            binding.ivLeft.setImageResource(R.mipmap.icon_set_goal)
            binding.ivRight.setImageResource(R.mipmap.icon_track_record)
            binding.tvGoal.visibility = View.VISIBLE
            binding.tvRecord.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        // Each location update calls initOrientationListener again with that location.
        mViewModel?.location?.observe(this) {
            mViewModel?.initOrientationListener(this, it)
        }
        // Looks the device up again whenever the shared list changes, so a device missing at
        // initView can appear later and its name is refreshed.
        deviceVm.homeData.observe(this) {
            device = it?.singleOrNull { d -> d.deviceCode == devCode }
            device?.let { d -> binding.tvDevName.text = d.devName }
        }
        // On each details emission the device position is set, startRecord is copied, and point
        // view (0) is forced while recording. Then battery, layout and signal are repainted in
        // that order.
        mViewModel?.c5Details?.observe(this) { bean ->
            mViewModel?.setDevicePosition(this, true)
            startRecord = bean.isRecording
            if (startRecord) {
                mViewModel?.setShowType(0)
            }
            setDevice(bean)
            setView(startRecord)
            mViewModel?.setSig()
        }
        mViewModel?.hasPermission?.observe(this) {
            if (it) {
                mViewModel?.startLocation(this)
            }
        }
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
        // true queries the recording again for the current device; false clears the map drawing
        // and sets the device position again.
        mViewModel?.recording?.observe(this) { start ->
            if (start) {
                device?.let { d -> mViewModel?.getRecording(this, d.deviceCode) }
            } else {
                mViewModel?.removeMap()
                mViewModel?.setDevicePosition(this, true)
            }
        }
        // For an online device, signal levels 0 to 4 light that many of the four bars white and
        // leave the rest grey, for example 2 lights b1 and b2. Any other value leaves the bars as
        // they were. When status is not "on", the frame is greyed and all bars take c_FF6244
        // whatever the level.
        mViewModel?.sig?.observe(this) { sig ->
            device?.let { d ->
                if (d.status == "on") {
                    setBack(binding.linearSig, R.color.c_3D84FE)
                    when (sig) {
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
                    setBack(binding.linearSig, R.color.c_B6C8D9)
                    setBack(binding.b1, R.color.c_FF6244)
                    setBack(binding.b2, R.color.c_FF6244)
                    setBack(binding.b3, R.color.c_FF6244)
                    setBack(binding.b4, R.color.c_FF6244)
                }
            }
        }
        mViewModel?.recordInfo?.observe(this) {
            binding.tvTime.text = it.speedTime
            binding.tvDistance.text = it.distance
            binding.tvSpeed.text = it.speed
        }
        // Only the left icon reacts: 0 shows the route icon and any other value shows the distance
        // icon.
        mViewModel?.showType?.observe(this) {
            if (it == 0) {
                binding.ivLeft.setImageResource(R.mipmap.icon_route_line)
            } else {
                binding.ivLeft.setImageResource(R.mipmap.icon_distance_line)
            }
        }
    }

    /**
     * The view background must be a GradientDrawable; the cast throws if it is null or of another
     * type. The color is set on that drawable directly.
     */
    private fun setBack(view: View, color: Int) {
        val drawable = view.background as GradientDrawable
        drawable.setColor(resources.getColor(color))
    }

    /**
     * Skipped when workInfo is null. Below 20 the bar turns red, and 0 or less is drawn at 5 so a
     * sliver stays visible while the text keeps the real value, for example power -1 shows a bar
     * of 5 and the text "-1".
     */
    private fun setDevice(info: Collar5InformationBean) {
        info.workInfo?.let {
            binding.itemBattery.progress = it.power
            if (it.power < 20) {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_FF3333))
                if (it.power <= 0) binding.itemBattery.progress = 5
            } else {
                binding.itemBattery.progressBackgroundTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_E5E5E5))
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))
            }
            binding.tvBattery.text = it.power.toString()
        }
    }

    /**
     * Dismisses the cached naming dialog so it does not outlive the activity, then passes false to
     * setGetData on the view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialogChangeName?.dismiss()
        mViewModel?.setGetData(false)
    }
}
