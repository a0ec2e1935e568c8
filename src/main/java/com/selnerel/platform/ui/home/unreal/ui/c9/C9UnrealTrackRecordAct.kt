/*
 * Runs a map screen that shows one device's track recording and switches its layout between
 * recording and idle. initView attaches the map, asks for permissions and creates the goal dialog,
 * and setClick wires the buttons to that dialog. initData reads the device code from the intent
 * and observes view-model streams: location updates, the home device list, device details, the
 * permission result and the loading state. Each details update sets the recording flag, the
 * battery display and the layout through setDevice and setView.
 */
package com.selnerel.platform.ui.home.unreal.ui.c9

import android.annotation.SuppressLint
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
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.vm.TrackVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class C9UnrealTrackRecordAct : BaseActivity<TrackVm, ActTrackRecordBinding>() {

    override fun getViewBinding(layoutInflater: LayoutInflater): ActTrackRecordBinding {
        return ActTrackRecordBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): TrackVm? {
        return ViewModelProvider(this)[TrackVm::class.java]
    }

    private var setTime = -1
    /**
     * Read from the "deviceCode" intent extra in initData and matched against the home device
     * list.
     */
    var devCode: String? = null
    /**
     * Mirrors isRecording from the latest details update and is the flag passed to setView.
     */
    var startRecord = false
    var dialogChangeName: Dialog? = null
    /**
     * Stays null until the home data holds exactly one device with devCode.
     */
    private var device: HomeDevice? = null
    /**
     * Created once in initView; setClick can attach its listener only if the dialog already
     * exists.
     */
    private var dialogSetGoal: BottomDialogSetRecordTime? = null

    override fun initView() {
        mViewModel?.addMap(binding.mapView)
        mViewModel?.getPermissions(this)
        // The null check keeps a single dialog instance if initView runs again.
        if (dialogSetGoal == null) {
            dialogSetGoal = BottomDialogSetRecordTime(this, R.style.ActionSheetDialogStyle)
        }
        mViewModel?.setMap()
    }

    override fun initLanguage() {
        binding.apply {
            tvGoal.text = LangComm.getString("lang_key_558")
            tvRecord.text = LangComm.getString("lang_key_556")
            tv1.text = LangComm.getString("lang_key_561")
            tvUnit.text = LangComm.getString("lang_key_566")
            tv2.text = LangComm.getString("lang_key_564")
            tv3.text = LangComm.getString("lang_key_563")
            tvStart.text = LangComm.getString("lang_key_559")
        }
    }

    override fun setClick() {
        binding.linearBack.clickWithTrigger {
            finish()
        }
        binding.linear1.clickWithTrigger {
            dialogSetGoal?.show()
        }
        binding.linear2.clickWithTrigger {
            ToastView.centerShow(this@C9UnrealTrackRecordAct, LangComm.getString("lang_key_1080"))
        }
        binding.linear3.clickWithTrigger {
            // The extra comes from the resolved device, not devCode, so it is null until the home
            // data has produced a unique match.
            startActivity(Intent(this@C9UnrealTrackRecordAct, C9UnrealTrackRecordListAct::class.java)
                .apply {
                    putExtra("deviceCode", device?.deviceCode)
                })
        }
        dialogSetGoal?.onItemClickListener = { time ->

        }
    }

    /**
     * With true, shows the top bar and hides both caption texts; with false, it restores the start
     * label, the blue tint and the goal and record icons.
     */
    private fun setView(record: Boolean) {
        binding.apply {
            linearTop.visibility = if (record) View.VISIBLE else View.GONE
            if (record) {
                tvStart.text = LangComm.getString("lang_key_560")
                vStart.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.c_FF6244))
                ivLeft.setImageResource(R.mipmap.icon_route_line)
                ivRight.setImageResource(R.mipmap.icon_track_c5)
                tvGoal.visibility = View.GONE
                tvRecord.visibility = View.GONE
            } else {
                tvStart.text = LangComm.getString("lang_key_559")
                vStart.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))
                ivLeft.setImageResource(R.mipmap.icon_set_goal)
                ivRight.setImageResource(R.mipmap.icon_track_record)
                tvGoal.visibility = View.VISIBLE
                tvRecord.visibility = View.VISIBLE

            }
        }
    }

    override fun initData() {
        devCode = intent.getStringExtra("deviceCode")
        // Each new location re-initialises the orientation listener with that location.
        mViewModel?.location?.observe(this) {
            mViewModel?.initOrientationListener(this, it)
        }
        deviceVm.homeData.observe(this) {
            // Only a unique match counts; none or several matches leave no device
            device = it?.singleOrNull { item -> item.deviceCode == devCode }
            device?.apply {
                binding.tvDevName.text = this.devName
            }
        }
        // The position is set before the state so that setShowType(0) applies only while
        // recording; the battery, layout and setSig follow from the same update.
        mViewModel?.c5Details?.observe(this) {
            mViewModel?.setDevicePosition(this, true)
            startRecord = it.isRecording
            if (startRecord) {
                mViewModel?.setShowType(0)
            }
            setDevice(it)
            setView(startRecord)
            mViewModel?.setSig()
        }
        // Location starts only on true; a false value leaves it stopped.
        mViewModel?.hasPermission?.observe(this) {
            if (it) {
                mViewModel?.startLocation(this)
            }
        }
        mViewModel?.isLoading?.observe(this@C9UnrealTrackRecordAct) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * The view's background must be a GradientDrawable, or the cast throws ClassCastException;
     * only its fill colour is changed.
     */
    private fun setBack(view: View, color: Int) {
        val background = view.background as GradientDrawable
        background.setColor(resources.getColor(color))
    }

    @SuppressLint("SetTextI18n")
    private fun setDevice(bean: Collar5InformationBean) {
        bean.workInfo?.apply {
            binding.itemBattery.progress = this.power
            if (this.power < 20) {
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_FF3333))
                if (this.power <= 0) {
                    // Keeps a visible sliver of bar at empty or negative power, while the text
                    // still shows the real value.
                    binding.itemBattery.progress = 5
                }
            } else {
                // The track colour is set only in this branch; the low-power branch leaves
                // whatever track tint was already there.
                binding.itemBattery.progressBackgroundTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_E5E5E5))
                binding.itemBattery.progressTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.c_3D84FE))
            }
            binding.tvBattery.text = "${this.power}"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
