/*
 * Shows a form for editing or adding one feeding plan: its name, time of day, portion count and
 * audio. initView reads the plan and flags from the launching Intent, fills the labels, and then
 * builds the hour and minute wheels from the parsed or current time. Three bottom-sheet dialogs
 * write their choices back into the labels and into the fields defaultWeight and audio. initData
 * observes the view model's device to set the audio row and the portion ranges. Save and delete
 * only show a toast.
 */
package com.selnerel.platform.ui.home.unreal.ui.f11

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.databinding.ActivityEditFeedPlanBinding
import com.selnerel.platform.selfview.DialogChooseAudio
import com.selnerel.platform.selfview.DialogEditPlanName
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.feeder.f05.F05AddAudioAct
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.audio.AudioAddActivity
import com.selnerel.platform.ui.home.unreal.vm.BaseUnrealDeviceVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.util.Calendar
import java.util.TimeZone

/**
 * 类描述:F11 喂食计划修改活动
 */
class F11UnrealEditFeedPlanActivity : BaseActivity<BaseUnrealDeviceVm, ActivityEditFeedPlanBinding>() {
    /**
     * Set from the IDADD extra; when true the delete button is hidden whatever the plan count.
     */
    private var isAdd = false
    /**
     * Set to true just before the add-audio screen is started from the audio row.
     */
    private var isAddAudio = false
    private var uid: String? = null
    /**
     * -1 means no time came from the plan; initView then puts the current local clock time in its
     * place.
     */
    private var mHour = -1
    private var mMin = -1
    /**
     * Portion count, i.e. the plan's feedWeight divided by 10 with integer division, so 25 gives
     * 2; it is 2 when no plan is passed.
     */
    private var defaultWeight = 2
    /**
     * Two-digit hour and minute strings, such as ["08", "05"], kept in step with the wheels by
     * their listeners.
     */
    private val times = arrayOf("0", "0")
    private var feedBean: FeedPlanBean? = null
    private var dialogEditPlanName: DialogEditPlanName? = null
    private var dialogChoosePlan: DialogFeedSelect? = null
    private var dialogAudio: DialogChooseAudio? = null
    /**
     * Number of existing plans taken from the FEED_PLAN_SIZE extra; 3 or fewer hides the delete
     * button.
     */
    private var sizeAll = 0
    /**
     * While this list is empty, tapping the audio row opens an add-audio screen instead of the
     * choose dialog; indexes returned by the dialog point into this list.
     */
    private val audioList: ArrayList<RecodeAudioBean> = ArrayList()
    private var audio: RecodeAudioBean? = null
    /**
     * Filled by the view model's device observer; the audio row does nothing until it is set.
     */
    private var device: HomeDevice? = null

    override fun getViewBinding(inflater: LayoutInflater): ActivityEditFeedPlanBinding {
        return ActivityEditFeedPlanBinding.inflate(inflater)
    }

    override fun getViewModel(): BaseUnrealDeviceVm {
        // Scoped to this activity, so the same view model instance survives configuration changes.
        return ViewModelProvider(this)[BaseUnrealDeviceVm::class.java]
    }

    override fun initView() {
        dialogEditPlanName = DialogEditPlanName(this, R.style.BottomSheetDialog)
        dialogChoosePlan = DialogFeedSelect(this, R.style.BottomSheetDialog)
        dialogAudio = DialogChooseAudio(this, R.style.BottomSheetDialog)
        binding.tvName.text = LangComm.getString("lang_key_755")
        val intent = intent
        if (intent != null) {
            uid = intent.getStringExtra(F10HomeActivity.UID)
            isAdd = intent.getBooleanExtra(IDADD, false)
            // The cast is nullable, so a missing extra leaves feedBean null and skips the whole
            // prefill block.
            feedBean = intent.getSerializableExtra(FEEDBEAN) as FeedPlanBean?
            sizeAll = intent.getIntExtra(FEED_PLAN_SIZE, 0)
            if (sizeAll <= 3) {
                binding.btDelete.visibility = View.GONE
            }
            if (feedBean != null) {
                try {
                    // feedTime is expected as "HH:mm", so "07:30" gives hour 7 and minute 30; any
                    // parse error is swallowed and the fields keep whatever was already assigned.
                    val split = feedBean!!.feedTime.split(":").toTypedArray()
                    mHour = split[0].toInt()
                    mMin = split[1].toInt()

                    AppLog.Loge("time", "${feedBean!!.feedTime}  $mHour $mMin")
                } catch (e11: Exception) {
                }
                defaultWeight = (feedBean!!.feedWeight / 10)
                if (!TextUtils.isEmpty(feedBean!!.planName)) {
                    binding.tvName.text = feedBean!!.planName
                }
                // Uses the same /10 scaling as defaultWeight, followed by the unit string.
                binding.tvNumber.text = (feedBean!!.feedWeight / 10).toString() + LangComm.getString("lang_key_488")

                binding.tvAudio.text =LangComm.getString("lang_key_407")
            }
        }
        // Starts loading the device, which reaches initData's observer through the device
        // LiveData.
        mViewModel?.getData(this)

        // Only the hour is checked; when it was set, the minute is kept as parsed.
        if (mHour == -1) {
            val instance = Calendar.getInstance(TimeZone.getDefault())
            this.mHour = instance.get(Calendar.HOUR_OF_DAY)
            this.mMin = instance.get(Calendar.MINUTE)
        }
        // Prefills both dialogs from the values worked out above.
        dialogChoosePlan?.setDefaultPosition(defaultWeight)
        dialogEditPlanName?.setDefaultName(binding.tvName.text.toString())
        if (isAdd) {
            binding.btDelete.visibility = View.GONE
        }

        initWheel()
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_745")
        binding.tvNumber.text = "${defaultWeight}${LangComm.getString("lang_key_488")}"

        binding.tvAudio.text = LangComm.getString("lang_key_407")
        binding.tvDinnerNameTag.text = LangComm.getString("lang_key_747")
        binding.tvFeedTag.text = LangComm.getString("lang_key_748")
        binding.tvAudioTag.text = LangComm.getString("lang_key_749")

        binding.tv1.text = LangComm.getString("lang_key_744")
        binding.btSave.text = LangComm.getString("lang_key_604")
        binding.btDelete.text = LangComm.getString("lang_key_289")
    }

    /**
     * 初始化滑轮
     */
    private fun initWheel() {
        val hours: MutableList<String> = ArrayList()
        for (h in 0..23) {
            // Pads to two digits, so position h holds the text for hour h; this lets
            // setSelectedItemPosition(mHour) pick the right entry.
            val hstr: String = String.format("%02d", h)
            hours.add(hstr)
        }
        binding.timeHour.setData(hours)
        binding.timeHour.setCyclic(true)
        binding.timeHour.setVisibleItemCount(3)
        binding.timeHour.setOnItemSelectedListener { _, item, position ->
            val hour = item as String
            times[0] = hour
        }
        // Gives the same padding as the wheel entries, so 7 becomes "07"; this fills times before
        // the user moves a wheel.
        if (mHour < 10) {
            times[0] = "0$mHour"
        } else {
            times[0] = "$mHour"
        }
        binding.timeHour.setIsValidate(true)
        binding.timeHour.setSelectedItemPosition(mHour, true)

        val mins: MutableList<String> = ArrayList()
        for (m in 0..59) {
            val mstr: String = String.format("%02d", m)
            mins.add(mstr)
        }
        binding.timeMin.setData(mins)
        binding.timeMin.setCyclic(true)
        binding.timeMin.setVisibleItemCount(3)
        binding.timeMin.setOnItemSelectedListener { _, item, position ->
            val min = item as String
            times[1] = min
        }
        if (mMin < 10) {
            times[1] = "0$mMin"
        } else {
            times[1] = "$mMin"
        }
        AppLog.Loge("时间：", "$mMin")
        binding.timeMin.setIsValidate(true)
        // Minute positions 0..59 match their values, as with the hours.
        binding.timeMin.setSelectedItemPosition(mMin, true)
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.btSave.clickWithTrigger {
            // Save shows a toast only; nothing is sent or stored.
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        binding.btDelete.clickWithTrigger {
            ToastView.centerShow(this, LangComm.getString("lang_key_1080"))
        }
        binding.linearName.clickWithTrigger {
            dialogEditPlanName?.show()
        }
        binding.linearNumber.clickWithTrigger {
            dialogChoosePlan?.show()
        }
        binding.linearAudio.clickWithTrigger {
            if (audioList.size > 0) {
                dialogAudio?.show()
            } else {
                if (device != null) {
                    val intent = Intent()
                    // These models open F05AddAudioAct and all others open AudioAddActivity; both
                    // receive the device code under "deviceCode".
                    when (device!!.devModel) {
                        "F11", "F13", "F16", "F03A", "F05A", "DNS608", "DNS609" -> intent.setClass(
                            this,
                            F05AddAudioAct::class.java
                        )

                        else -> intent.setClass(this, AudioAddActivity::class.java)
                    }
                    isAddAudio = true
                    intent.putExtra("deviceCode", device!!.deviceCode)
                    startActivity(intent)
                }
            }
        }
        dialogEditPlanName?.setOnItemClickListener {
            binding.tvName.text = it
        }
        // The dialog returns the portion count as a string; it replaces both the label and
        // defaultWeight.
        dialogChoosePlan?.setOnItemClickListener {
            binding.tvNumber.text = it + LangComm.getString("lang_key_488")
            defaultWeight = (it.toInt())
        }
        dialogAudio?.setOnItemClickListener {
            // -1 means no choice was made; a chosen item that is no longer marked selected clears
            // audio and restores the default label.
            if (it != -1) {
                val recodeAudioBean: RecodeAudioBean = audioList[it]
                if (recodeAudioBean.isSelect) {
                    audio = recodeAudioBean
                    binding.tvAudio.text = audio?.audioName
                } else {
                    audio = null
                    binding.tvAudio.text = LangComm.getString("lang_key_407")
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.device?.observe(this) { homeDevice: HomeDevice ->
            this.device = homeDevice
            device?.let {
                // F11, F13 and F05A hide the audio row; every other model shows it.
                when (it.devModel) {
                    "F11", "F13", "F05A" -> binding.linearAudio.visibility = View.GONE
                    else -> binding.linearAudio.visibility = View.VISIBLE
                }
                // Portion count and weight range for the dialog come from AppUtils for this device
                // model.
                dialogChoosePlan?.setNmu(AppUtils.feedNum(it.devModel))
                dialogChoosePlan?.setWeight(AppUtils.feedWeight(it.devModel))
            }
        }
        mViewModel?.isLoading?.observe(this) { loadingInfo: LoadingInfo ->
            if (loadingInfo.show) {
                // Skips showing the progress dialog once the activity is destroyed, since its
                // window would no longer be valid.
                if (!this@F11UnrealEditFeedPlanActivity.isDestroyed) {
                    mProgressDialog.showProgress(loadingInfo.msg)
                }
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-open progress dialog so it does not outlive the activity window.
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss()
    }


    /**
     * Intent extra keys that callers must use when starting this screen.
     */
    companion object {
        val IDADD: String = "idAdd"
        var FEEDBEAN: String = "feedBean"
        val FEED_PLAN_SIZE: String = "feed_plan_size"
    }
}
