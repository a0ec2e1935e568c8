/*
 * Creates or edits one feeding plan for a feeder device. initView reads the plan, device uid, add
 * flag and plan count from the launching intent, then looks the device up in deviceVm.homeData and
 * closes the screen if it is not found. It fills the hour and minute wheels and the portion and
 * audio rows. The shared fields times, defaultWeight and audio collect the user's choices, and
 * Save writes them back into the same FeedPlanBean before passing it to EdFeedPlanVm.setOnFeed.
 * initData observes the view model's results: a successful add or delete posts GetFeedPlan and
 * finishes, and each audio list loaded by onResume refreshes the audio choice.
 */
package com.selnerel.platform.ui.device.feeder.f10.add_feed_plan

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.bean.event_bus.GetFeedPlan
import com.selnerel.platform.databinding.ActivityEditFeedPlanBinding
import com.selnerel.platform.selfview.DialogChooseAudio
import com.selnerel.platform.selfview.DialogEditPlanName
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.selfview.wheelpicker.WheelPicker
import com.selnerel.platform.ui.device.feeder.f05.F05AddAudioAct
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.audio.AudioAddActivity
import com.selnerel.platform.ui.device.feeder.vm.EdFeedPlanVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.TimeZone

class EditFeedPlanActivity : BaseActivity<EdFeedPlanVm, ActivityEditFeedPlanBinding>() {
    companion object {
        /**
         * Intent extra keys read in initView; FEEDBEAN carries a Serializable FeedPlanBean.
         */
        var FEEDBEAN = "feedBean"
        val IDADD = "idAdd"
        /**
         * Number of plans the device already has; initView hides Delete when it is 3 or less.
         */
        val FEED_PLAN_SIZE = "feed_plan_size"
    }

    private var dialogEditPlanName: DialogEditPlanName? = null
    private var dialogChoosePlan: DialogFeedSelect? = null
    private var dialogAudio: DialogChooseAudio? = null

    /**
     * Plan being edited; Save changes this object in place before sending it.
     */
    private var feedBean: FeedPlanBean? = null
    private var uid: String? = null
    private var device: HomeDevice? = null
    private var isAdd: Boolean = false
    /**
     * Chosen recording; null is saved as audio id "0".
     */
    private var audio: RecodeAudioBean? = null
    private var sizeAll = 0


    override fun getViewBinding(inflater: LayoutInflater) =
        ActivityEditFeedPlanBinding.inflate(inflater)

    override fun getViewModel() =
        ViewModelProvider(this)[EdFeedPlanVm::class.java]

    override fun initView() {
        dialogEditPlanName = DialogEditPlanName(this, R.style.BottomSheetDialog)
        dialogChoosePlan = DialogFeedSelect(this, R.style.BottomSheetDialog)
        dialogAudio = DialogChooseAudio(this, R.style.BottomSheetDialog)
        binding.tvName.text = LangComm.getString("lang_key_755")
        val intent = intent
        if (intent != null) {
            uid = intent.getStringExtra(F10HomeActivity.UID)
            isAdd = intent.getBooleanExtra(IDADD, false)
            feedBean = intent.getSerializableExtra(FEEDBEAN) as FeedPlanBean?
            sizeAll = intent.getIntExtra(FEED_PLAN_SIZE, 0)

            // With 3 or fewer plans Delete is hidden, e.g. sizeAll 3 hides it and sizeAll 4 shows
            // it, unless isAdd hides it later.
            if (sizeAll <= 3) {
                binding.btDelete.visibility = View.GONE
            }
            if (feedBean != null) {
                try {
                    // feedTime is split on ':', e.g. "07:30" gives mHour 7 and mMin 30; a
                    // malformed value is swallowed and leaves the -1 sentinels for the
                    // current-time fallback below.
                    val feedTime: String = feedBean!!.feedTime
                    val times: List<String> = feedTime.split(":")
                    mHour = times[0].toInt()
                    mMin = times[1].toInt()
                    AppLog.Loge("time", "${feedBean!!.feedTime}  $mHour $mMin")
                } catch (_: Exception) {
                }
                // feedWeight is stored as ten times the portion count, e.g. 30 becomes 3 portions;
                // Save multiplies by 10 again.
                defaultWeight = feedBean!!.feedWeight / 10
                if (!TextUtils.isEmpty(feedBean!!.planName)) {
                    binding.tvName.text = feedBean!!.planName
                }
                binding.tvNumber.text = "${feedBean!!.feedWeight / 10}${LangComm.getString("lang_key_488")}"
                binding.tvAudio.text = LangComm.getString("lang_key_407")
                // The view model keeps this plan; deleteFeed later acts on it without being passed
                // the bean.
                mViewModel?.setFeedPlan(feedBean!!)
            }
        }
        // singleOrNull yields null when no device, or more than one, has this uid, which sends
        // control to finish below.
        device = deviceVm.homeData.value?.singleOrNull {
            it.devUid == uid
        }
        if (device != null) {
            // Models F11, F13 and F05A get no audio row.
            binding.linearAudio.visibility =
                when (device?.devModel) {
                    "F11", "F13", "F05A" -> View.GONE
                    else -> View.VISIBLE
                }
            // The portion dialog's count and weight come from AppUtils for this model.
            dialogChoosePlan?.setNmu(AppUtils.feedNum(device!!.devModel))
            dialogChoosePlan?.setWeight(AppUtils.feedWeight(device!!.devModel))

        } else {
            finish()
            // Returning skips wheel setup and dialog defaults for a device that is not available.
            return
        }
        // Used when no valid time came with the intent, such as a new plan: current local hour and
        // minute.
        if (mHour == -1) {
            val c: Calendar = Calendar.getInstance()
            c.timeZone = TimeZone.getDefault()
            mHour = c.get(Calendar.HOUR_OF_DAY)
            mMin = c.get(Calendar.MINUTE)
        }

        dialogChoosePlan?.setDefaultPosition(defaultWeight)
        dialogEditPlanName?.setDefaultName(binding.tvName.text.toString())
        if (isAdd) {
            binding.btDelete.visibility = View.GONE
        }
        initWheel()
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_745")
        // Shows the current portion count with its unit string.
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
     * -1 marks "no time read yet" for the fallback in initView.
     */
    private var mHour = -1
    private var mMin = -1


    /**
     * Portion count, not stored weight; 2 is used when no plan supplies one.
     */
    private var defaultWeight: Int = 2

    /**
     * Two-digit hour and minute strings that Save joins as "HH:mm"; the wheel listeners update
     * them.
     */
    private val times = arrayOf("0", "0")

    private fun initWheel() {
        val hourList: MutableList<String> = mutableListOf()
        // Zero-padded entries keep each index equal to its hour, so setSelectedItemPosition(mHour)
        // shows the right value.
        for (i in 0..23) {
            hourList.add(String.format("%02d", i))
        }
        binding.timeHour.setData(hourList)
        binding.timeHour.setCyclic(true)
        binding.timeHour.setVisibleItemCount(3)
        binding.timeHour.setOnItemSelectedListener { _: WheelPicker, item: Any?, _: Int ->
            times[0] = item as String
        }
        // Seeds times with the same padding as the wheel, e.g. 7 becomes "07", so saving without
        // touching the wheel keeps the start time.
        if (mHour < 10) {
            times[0] = "0$mHour"
        } else {
            times[0] = "$mHour"
        }
        binding.timeHour.setIsValidate(true)
        binding.timeHour.setSelectedItemPosition(mHour, true)

        val minList: MutableList<String> = mutableListOf()
        for (i in 0..59) {
            minList.add(String.format("%02d", i))
        }
        binding.timeMin.setData(minList)
        binding.timeMin.setCyclic(true)
        binding.timeMin.setVisibleItemCount(3)
        binding.timeMin.setOnItemSelectedListener { _: WheelPicker, item: Any?, _: Int ->
            times[1] = item as String
        }
        // Same seeding for minutes, e.g. 5 becomes "05".
        if (mMin < 10) {
            times[1] = "0$mMin"
        } else {
            times[1] = "$mMin"
        }
        AppLog.Loge("时间：", mMin.toString())



        binding.timeMin.setIsValidate(true)
        binding.timeMin.setSelectedItemPosition(mMin, true)
    }



    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.btSave.clickWithTrigger {
            // Nothing is sent unless checkDeviceStatus returns true.
            if(AppUtils.checkDeviceStatus(this, device)) {
                if (feedBean != null) {
                    feedBean!!.planName = binding.tvName.text.toString()
                    // Portions back to stored units, e.g. 3 becomes 30.
                    feedBean!!.feedWeight = defaultWeight * 10
                    if (audio != null) {
                        // The audio id of the chosen recording, or "0" when there is none.
                        feedBean!!.audio = if (audio?.audioId != null) audio?.audioId else "0"
                    } else {
                        feedBean!!.audio = "0"
                    }
                    // E.g. times "07" and "05" give "07:05".
                    feedBean!!.feedTime = "${times[0]}:${times[1]}"
                }
                // Sends only when both uid and a plan exist. The trailing callback is empty, so
                // the screen reacts only through the observers in initData.
                uid?.let { uid ->
                    feedBean?.let { feedBean ->
                        mViewModel?.setOnFeed(
                            this,
                            uid,
                            feedBean,
                            "2",
                            true
                        ) {}
                    }
                }
            }
        }
        binding.btDelete.clickWithTrigger {
            device?.let {device->
                val isCheck = AppUtils.checkDeviceStatus(this, device)
                if (isCheck) {
                    if (feedBean != null) {
                        // Only device model and code are passed; the plan is the one given to
                        // setFeedPlan in initView.
                        mViewModel?.deleteFeed(this, device.devModel, device.deviceCode)
                    }
                }
            }
        }
        binding.linearName.clickWithTrigger {
            dialogEditPlanName?.show()
        }
        binding.linearNumber.clickWithTrigger {
            dialogChoosePlan?.show()
        }
        binding.linearAudio.clickWithTrigger {
            // With no recordings loaded, the button opens a recording screen chosen by model
            // instead of the picker.
            if (audioList.size > 0) {
                dialogAudio?.show()
            } else {
                device?.let {
                    val intent = Intent()
                    when(it.devModel){
                        "F11","F13","F16","F03A","F05A","DNS608","DNS609"->{
                            intent.setClass(this,F05AddAudioAct::class.java)
                        }
                        else->{
                            intent.setClass(this,AudioAddActivity::class.java)
                        }
                    }
                    // Marks that a recording is being added, so the next loaded list selects its
                    // first entry.
                    isAddAudio = true
                    intent.putExtra("deviceCode", it.deviceCode)
                    startActivity(intent)
                }
            }
        }
        dialogEditPlanName?.setOnItemClickListener {
            binding.tvName.text = it
        }
        dialogChoosePlan?.setOnItemClickListener {
            binding.tvNumber.text = "${it}${LangComm.getString("lang_key_488")}"
            // The dialog's value is a portion count, kept in defaultWeight for Save.
            defaultWeight = it.toInt()
        }
        dialogAudio?.setOnItemClickListener { p0 ->
            if (p0 != -1) {
                // p0 indexes audioList, which holds the same items last given to the dialog.
                val audioSelect = audioList[p0]
                if (audioSelect.isSelect) {
                    audio = audioSelect
                    binding.tvAudio.text = audio?.audioName
                } else {
                    audio = null
                    binding.tvAudio.text = LangComm.getString("lang_key_407")
                }
            }
        }
    }

    override fun initData() {
        // Success posts GetFeedPlan with the device code so subscribers can reload plans, then
        // closes the screen.
        mViewModel?.addSuccess?.observe(this) {
            if (it) {
                device?.let {device->
                    EventBus.getDefault().post(GetFeedPlan(device.deviceCode))
                }
                finish()
            }
        }
        mViewModel?.deleteSuccess?.observe(this) {
            if (it) {
                device?.let {device->
                    EventBus.getDefault().post(GetFeedPlan(device.deviceCode))
                }
                finish()
            }
        }
        mViewModel?.isLoading()?.observe(this) { t ->
            if (t.show) {
                // Avoids showing the progress dialog on a destroyed activity.
                if (!isDestroyed) {
                    mProgressDialog.showProgress(t.msg)
                }
            } else {
                mProgressDialog.dismiss()
            }
        }
        mViewModel?.audioList?.observe(this){
            // A null or empty list is ignored and the previous audioList is kept.
            if (it != null && it.audioMsgList != null && it.audioMsgList.size > 0 ) {
                // select the audio already assigned to this plan
                for (audio in it.audioMsgList) {
                    if (feedBean != null && feedBean!!.audio == audio.audioId) {
                        binding.tvAudio.text = audio.audioName
                        this.audio = audio
                        audio.isSelect = true
                        break
                    }
                }
                // DNS608 and DNS609 always use the first recording, overriding the match above.
                device?.let {device->
                    if(device.devModel == "DNS608" || device.devModel == "DNS609"){
                        audio = it.audioMsgList[0]
                        audio?.isSelect = true
                        binding.tvAudio.text = audio?.audioName
                    }
                }
                // After returning from a recording screen, the first entry is selected and the
                // flag is cleared.
                if(isAddAudio){
                    audio = it.audioMsgList[0]
                    audio?.isSelect = true
                    binding.tvAudio.text = audio?.audioName
                    isAddAudio = false
                }
                // Replaces the contents so indexes from the audio dialog line up with this list.
                audioList.clear()
                audioList.addAll(it.audioMsgList)
                dialogAudio?.setData(it.audioMsgList)
            }
        }
    }

    private var isAddAudio = false
    private var audioList = arrayListOf<RecodeAudioBean>()
    /**
     * Reloads recordings on every resume, including return from a recording screen.
     */
    override fun onResume() {
        super.onResume()
        if(device!= null) {
            mViewModel?.getAudioData(this,device!!.deviceCode)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a progress dialog still showing when the activity is destroyed.
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }
}
