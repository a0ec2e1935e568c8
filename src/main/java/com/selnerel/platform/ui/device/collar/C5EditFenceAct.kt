/*
 * Creates or edits a circular fence for a collar device on a map. The intent gives a device code
 * and, when editing, an existing fence. initView starts the view model's fence and device loading,
 * map setup and permission request. initLanguage fills the form from the existing fence, and
 * initData reacts to permission, loading, fence-data and location updates. The save button builds
 * a string map and sends it as an update when a fence was passed in, otherwise as an add.
 */
package com.selnerel.platform.ui.device.collar

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.baidu.mapapi.model.LatLng
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FenceDataBean
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.databinding.ActC5FenceEditBinding
import com.selnerel.platform.ui.device.collar.vm.C5EditFenceVm
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.GPSUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson

class C5EditFenceAct : BaseActivity<C5EditFenceVm, ActC5FenceEditBinding>() {
    private val DEF_RADIUS = 200
    private val MIN_RADIUS = 50
    private val MAX_RADIUS = 500
    /**
     * Starts at DEF_RADIUS (200 m). It is replaced by an edited fence's radius in initLanguage and
     * by seek bar moves.
     */
    private var radius = DEF_RADIUS
    private lateinit var fenceBean: FenceDataBean
    /**
     * Request fields filled on each save click and handed to updateFence or addFence. Because it
     * is a field, entries from an earlier click stay in it.
     */
    private val map = HashMap<String, String>()
    private var fenceList: FenceListBean? = null
    private var deviceCode: String? = null
    /**
     * Selected icon, 1 to 4, defaulting to 1. Only setFenceType and setDefaultView change it.
     */
    private var iconFence = 1
    /**
     * Loaded from ShareUtil under SHOW_FENCE plus the device code, and flipped by the linearShow
     * click.
     */
    private var showFence: Boolean = false
    private var dialogChangeName: Dialog? = null
    var changeName: String? = null
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
    ): ActC5FenceEditBinding {
        return ActC5FenceEditBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): C5EditFenceVm {
        return ViewModelProvider(this).get(C5EditFenceVm::class.java)
    }

    override fun initView() {
        fenceBean = FenceDataBean()

        intent?.apply {
            deviceCode = getStringExtra("deviceCode")
            // A null fenceList means a new fence is being created, which decides add versus update
            // on save.
            fenceList = getSerializableExtra("c5_fence") as FenceListBean?
        }
        // With no device code none of the loading, map setup or permission request runs.
        deviceCode?.apply {
            showFence = ShareUtil.getBoolean(ShareUtil.SHOW_FENCE + deviceCode, false)
            setShow()
            mViewModel?.getFence(this@C5EditFenceAct, deviceCode!!)
            mViewModel?.getC5(deviceCode!!)
            mViewModel?.addMap(binding.mapView)
            mViewModel?.getPermissions(this@C5EditFenceAct)
        }

    }

    private fun setSeekBar() {
        binding.tvRadius.text = LangComm.getString("lang_key_606") + radius + "m"
        // The seek bar covers MIN_RADIUS..MAX_RADIUS, so its progress is offset by MIN_RADIUS
        binding.seekbarFenceRange.max = (MAX_RADIUS - MIN_RADIUS)
        // Example: a radius of 200 gives progress 150 out of a max of 450.
        binding.seekbarFenceRange.progress = radius - MIN_RADIUS
        // Reads the radius back from the bar, so a stored value outside 50..500 is clamped. For
        // example, 600 gives a progress clamped to 450, which reads back as 500.
        radius = binding.seekbarFenceRange.progress + MIN_RADIUS
    }

    private fun setShow() {
        if (showFence)
            binding.ivShow.setImageResource(R.mipmap.icon_eye_on)
        else
            binding.ivShow.setImageResource(R.mipmap.icon_eye_off)
    }

    override fun initLanguage() {
        binding.tvNameTag.text = LangComm.getString("lang_key_601")
        binding.tvRadiusTag.text = LangComm.getString("lang_key_603")
        binding.tvName.text = LangComm.getString("lang_key_407")
        binding.btSave.text = LangComm.getString("lang_key_604")

        fenceList?.apply {
            binding.tvName.text = this.name
            // The fence data is turned into a string and parsed by Gson into a FenceDataBean, but
            // only when fenceType is 1. Other types just show their name.
            val fenceDataStr = this.fenceData.toString()
            if (this.fenceType == 1) {
                fenceBean = Gson().fromJson(fenceDataStr, FenceDataBean::class.java)
                radius = fenceBean.radius.toInt()
                binding.tvRadius.text = LangComm.getString("lang_key_606") + radius + "m"
                mViewModel?.addOtherCircle2(this@C5EditFenceAct, this, true)

                // An icon outside 1..4 matches no branch and leaves the default selection.
                if (this.icon != null) {
                    when (this.icon.toInt()) {
                        1 ->
                            setFenceType(this.icon.toInt(), binding.iv1Check)
                        2 ->
                            setFenceType(this.icon.toInt(), binding.iv2Check)
                        3 ->
                            setFenceType(this.icon.toInt(), binding.iv3Check)
                        4 ->
                            setFenceType(this.icon.toInt(), binding.iv4Check)
                    }
                }
            }
        }
        setSeekBar()
    }

    override fun setClick() {
        binding.linearBack.clickWithTrigger {
            finish()
        }
        binding.linearName.clickWithTrigger {
            // The dialog is built once, seeded with the name shown at that moment. Later clicks
            // reopen the same instance, and its callback stores the new name and hides the
            // keyboard.
            if (dialogChangeName == null)
                dialogChangeName =
                    MyDialog.changeFenceNameDialog(
                        this@C5EditFenceAct,
                        LangComm.getString("lang_key_553"),
                        binding.tvName.text.toString()
                    ) {
                        changeName = it
                        binding.tvName.text = it
                        AppUtils.hideInput(this@C5EditFenceAct)
                    }
            if (dialogChangeName != null) {
                dialogChangeName!!.show()
            }
        }
        binding.linearShow.setOnClickListener {
            showFence = !showFence
            // "-1" is sent when no existing fence was passed in.
            var fenceID = "-1"
            if (fenceList != null)
                fenceID = fenceList!!.fenceID
            setShow()
            mViewModel?.showOtherFence(this@C5EditFenceAct, showFence, fenceID)
        }
        binding.seekbarFenceRange.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress 0..450 maps to 50..500 m, so progress 100 gives 150 m. The label and
                // the map circle are updated on every change.
                radius = progress + MIN_RADIUS
                binding.tvRadius.text =
                    LangComm.getString("lang_key_606") + radius + "m"
                mViewModel?.setCircle(radius)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.raHome.clickWithTrigger {
            setFenceType(1, binding.iv1Check)
        }
        binding.raPet.clickWithTrigger {
            setFenceType(2, binding.iv2Check)
        }
        binding.raCompany.clickWithTrigger {
            setFenceType(3, binding.iv3Check)
        }
        binding.raOther.clickWithTrigger {
            setFenceType(4, binding.iv4Check)
        }

        binding.btSave.clickWithTrigger {
            mViewModel?.run {
                map[key_name] = binding.tvName.text.toString()
                map[key_shape] = "1"
                map[key_fenceType] = "1"
                map[key_deviceCode] = (deviceCode ?: "")
                map[key_icon] = iconFence.toString()
                // When the view model has no circle, key_fenceData is not written and the request
                // goes out without fence geometry.
                if (circleFence != null) {
                    // The circle's centre is passed through GPSUtil.bd09_To_gps84. Index 0 is
                    // stored as lat and index 1 as lon.
                    val bd09_To_gps84 = GPSUtil.bd09_To_gps84(
                        circleFence!!.center.latitude,
                        circleFence!!.center.longitude
                    )
                    fenceBean.geoPoint = fenceBean.Point().apply {
                        lat = bd09_To_gps84[0]
                        lon = bd09_To_gps84[1]
                    }
                    fenceBean.radius = radius.toDouble()
                    // geoPoints is cleared so the JSON carries only the centre point and radius.
                    fenceBean.geoPoints = null
                    map[key_fenceData] = Gson().toJson(fenceBean)
                }

                // An edited fence is sent with its fenceID. A new fence is added with key_status
                // set to "false".
                if (fenceList != null) {
                    map["fenceID"] = (fenceList?.fenceID ?: "")
                    updateFence(this@C5EditFenceAct, map)
                } else {
                    map[key_status] = "false"
                    addFence(this@C5EditFenceAct, map)
                }
            }
        }
    }

    private fun setFenceType(fenceType: Int, view: ImageView) {
        // Hides all four check marks and resets the icon before the chosen one is shown, so only
        // one mark stays visible. The view model also gets the type to restyle the circle.
        setDefaultView()
        iconFence = fenceType
        view.visibility = View.VISIBLE
        mViewModel?.setCircleType(this@C5EditFenceAct, fenceType)
    }

    private fun setDefaultView() {
        iconFence = 1
        binding.iv1Check.visibility = View.GONE
        binding.iv2Check.visibility = View.GONE
        binding.iv3Check.visibility = View.GONE
        binding.iv4Check.visibility = View.GONE
    }

    override fun initData() {
        // Location tracking starts only once the permission LiveData emits.
        mViewModel?.hasPermission?.observe(this@C5EditFenceAct) {
            mViewModel?.startLocation(this@C5EditFenceAct)
        }
        mViewModel?.isLoading?.observe(this@C5EditFenceAct) {
            if (it.show) mProgressDialog.showProgress(it.msg) else mProgressDialog.dismiss()
        }
        // The saved visibility is applied again whenever fence data arrives.
        mViewModel?.fenceData?.observe(this@C5EditFenceAct) {
            mViewModel?.setShowFence(showFence)
        }

        mViewModel?.location?.observe(this@C5EditFenceAct) {

            mViewModel?.initOrientationListener(this@C5EditFenceAct, it)

            // For a new fence, a circle is placed at C5CenterVm's stored location, converted with
            // gps84_To_bd09. This runs on every location emission, not just the first.
            if (fenceList == null) {
                val bdgps = GPSUtil.gps84_To_bd09(
                    C5CenterVm.instance.locationLat,
                    C5CenterVm.instance.locationLon
                )
                val newLatlng = bdgps[0]
                val newLonlng = bdgps[1]
                mViewModel?.addMapCircle(this@C5EditFenceAct, LatLng(newLatlng, newLonlng), radius)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the view model's own handler.
        mViewModel?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the view model's own handler.
        mViewModel?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the rename dialog so it does not outlive the activity's window.
        dialogChangeName?.dismiss()
        mViewModel?.onDestroy()
    }
}
