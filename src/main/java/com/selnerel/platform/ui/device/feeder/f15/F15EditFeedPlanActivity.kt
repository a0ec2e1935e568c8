/*
 * Screen for creating one feeding plan entry: the user picks a time on two cyclic wheels, toggles
 * weekdays, and sets a name, a portion count and an optional audio clip, then saves. initView
 * reads the starting values from the launching Intent, falling back to the current clock time and
 * default labels. initWheel and initRepeat then keep the shared `item` updated as the user changes
 * the time or the days, through its feedTime and usedate fields. setClick wires the dialogs and
 * the save button, which copies the name, weight, audio and index into item and hands it to
 * FeedPlanVm. initData observes the loading state, the audio list and the save result, and
 * onResume reloads the audio list.
 */
package com.selnerel.platform.ui.device.feeder.f15

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.RecodeAudioBean
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.databinding.F15EditFeedPlanActivityBinding
import com.selnerel.platform.selfview.DialogChooseAudio
import com.selnerel.platform.selfview.DialogEditPlanName
import com.selnerel.platform.selfview.DialogFeedSelect
import com.selnerel.platform.ui.device.feeder.f10.audio.AudioAddActivity
import com.selnerel.platform.ui.device.feeder.vm.FeedPlanVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.TimeZone

class F15EditFeedPlanActivity : BaseActivity<FeedPlanVm, F15EditFeedPlanActivityBinding>() {

    /**
     * Weekday selection as comma-separated digits, where 1–6 are Monday–Saturday and 7 is Sunday.
     * When it comes from the Intent, "0" preselects every day; when seletonumstring builds it, "0"
     * means no day is selected.
     */
    var dates: String? = null
    /**
     * Device code from the Intent. It is used to find `device`, to load audio clips and as the
     * target of the save; the save and the audio load are skipped while it is null.
     */
    var codes: String? = null
    /**
     * Model string from the Intent. "F16" and "F19" hide the audio row, and the model also picks
     * the value passed to dialogChoosePlan.setWeight. A null model keeps the audio row and calls
     * neither setWeight.
     */
    var devModel: String? = null
    /**
     * The HomeDevice matching `codes`, passed to checkDeviceStatus before saving. It stays null
     * when no entry matches or when more than one does.
     */
    private var device: HomeDevice? = null
    private var dialogEditPlanName: DialogEditPlanName? = null
    private var dialogChoosePlan: DialogFeedSelect? = null
    /**
     * Plan index from the "num" extra, -1 when absent; it is written to item.feedIndex on save.
     */
    private var num = 0

    private var dialogAudio: DialogChooseAudio? = null
    /**
     * There is one flag per weekday, and each one mirrors the highlight of its day view.
     * seletonumstring rebuilds `dates` from all seven flags after every toggle.
     */
    var selectedSun: Boolean = false
    var selectedMon: Boolean = false
    var selectedTues: Boolean = false
    var selectedWednes: Boolean = false
    var selectedThurs: Boolean = false
    var selectedFri: Boolean = false
    var selectedSatur: Boolean = false


    override fun getViewBinding(layoutInflater: LayoutInflater): F15EditFeedPlanActivityBinding {
        return F15EditFeedPlanActivityBinding.inflate(layoutInflater)
    }

    /**
     * ViewModelProvider scoped to this activity, so the same FeedPlanVm instance is returned while
     * the activity's ViewModel store lives.
     */
    override fun getViewModel(): FeedPlanVm {
        return ViewModelProvider(this)[FeedPlanVm::class.java]
    }

    /**
     * A value of -1 means the Intent carried no hour, and initView then substitutes the current
     * clock time.
     */
    private var mHour = -1
    private var mMin = -1
    /**
     * Index into mRecodeAudioBeanlist of the chosen clip; while it is -1, save sends audio "0".
     */
    private var mAudio = -1
    /**
     * Portion count shown in tvNumber and preselected in the dialog. Save multiplies it by 10, so
     * the default 2 is sent as 20.
     */
    private var defaultWeight = 2


    override fun initView() {
        dialogEditPlanName = DialogEditPlanName(this, R.style.BottomSheetDialog)
        dialogChoosePlan = DialogFeedSelect(this, R.style.BottomSheetDialog)
        dialogChoosePlan!!.setNmu(39)
        dialogAudio = DialogChooseAudio(this, R.style.BottomSheetDialog)
        // Negative positions are ignored. A valid position indexes mRecodeAudioBeanlist, which is
        // the same list handed to the dialog by setData when the audio row was clicked.
        dialogAudio!!.setOnItemClickListener { position ->
            AppLog.e("选择了=== $position")
            if (position >= 0) {
                mAudio = position
                binding.tvAudio.text = mRecodeAudioBeanlist[position].audioName
            }
        }
        val intent = intent
        if (intent != null) {
            mHour = intent.getIntExtra(HOUR, -1)
            mMin = intent.getIntExtra(MIN, -1)
            dates = intent.getStringExtra("date")
            codes = intent.getStringExtra("code")
            num = intent.getIntExtra("num", -1)
            devModel = intent.getStringExtra("devModel")
            AppLog.e("code=== $codes....$num")
            // singleOrNull leaves device null if homeData is not loaded yet, has no match, or has
            // duplicates for this code.
            device = deviceVm.homeData.value?.filter { p -> p.deviceCode == codes }?.singleOrNull()


        }

        // This runs only when no hour extra was given. That is also the only path that applies the
        // default texts in initDefault.
        if (mHour == -1) {
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            mHour = calendar[Calendar.HOUR_OF_DAY]
            mMin = calendar[Calendar.MINUTE]
            initDefault()
        }
        // The dialog is seeded with the current defaultWeight before the user has chosen anything.
        dialogChoosePlan?.setDefaultPosition(defaultWeight)
        // Read after initDefault, so a new plan's dialog starts with the default name text.
        dialogEditPlanName?.setDefaultName(binding.tvName.text.toString())
        // Kotlin's String?.equals returns false for a null devModel, so these checks never throw.
        if (devModel.equals("F16") || devModel.equals("F19")) {
            binding.linearAudio.visibility = View.GONE
        }
        if (devModel.equals("F16") || devModel.equals("F15")) {
            dialogChoosePlan!!.setWeight(5)
        }
        if (devModel.equals("F19") || devModel.equals("F18")) {
            dialogChoosePlan!!.setWeight(34)
        }

        // initWheel writes item.feedTime from mHour and mMin, so it must run after they are
        // resolved above.
        initWheel()

        initRepeat()
    }

    /**
     * Fills the screen labels from LangComm keys; tvNumber shows defaultWeight followed by a unit
     * string.
     */
    private fun initDefault() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_745")
        binding.tvName.text = LangComm.getString("lang_key_755")
        binding.tvNumber.text = "$defaultWeight" + LangComm.getString("lang_key_488")
        binding.tvAudio.text = LangComm.getString("lang_key_407")
        binding.btSave.text = LangComm.getString("lang_key_604")
        binding.btDelete.text = LangComm.getString("lang_key_289")
        binding.tv1.text = LangComm.getString("lang_key_744")
        binding.repeatTv.text = LangComm.getString("lang_key_728")
        binding.nameTv.text = LangComm.getString("lang_key_747")
        binding.numTv.text = LangComm.getString("lang_key_748")
        binding.videoTv.text = LangComm.getString("lang_key_749")
    }


    private fun initRepeat() {
        // A given `dates` is copied into item.usedate as is, and every digit it contains
        // highlights its day. For example, "1,3,7" selects Monday, Wednesday and Sunday. Without
        // `dates`, the repeat summary is hidden.
        if (dates != null) {
            item.usedate = dates
            val s = AppUtils.numToString(dates!!)
            binding.tvRepeat.text = s
            // contains() matches a digit anywhere in the string, which works because every day
            // code is one character.
            if (dates!!.contains("1")) {
                binding.xqyite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqyite.setTextColor(resources.getColor(R.color.white))
                selectedMon = true
            }
            if (dates!!.contains("2")) {
                binding.xqerte.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqerte.setTextColor(resources.getColor(R.color.white))
                selectedTues = true
            }
            if (dates!!.contains("3")) {
                binding.xqsante.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsante.setTextColor(resources.getColor(R.color.white))
                selectedWednes = true
            }
            if (dates!!.contains("4")) {
                binding.xqsite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsite.setTextColor(resources.getColor(R.color.white))
                selectedThurs = true
            }
            if (dates!!.contains("5")) {
                binding.xqwute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqwute.setTextColor(resources.getColor(R.color.white))
                selectedFri = true
            }
            if (dates!!.contains("6")) {
                binding.xqliute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqliute.setTextColor(resources.getColor(R.color.white))
                selectedSatur = true
            }
            if (dates!!.contains("7")) {
                selectedSun = true
                binding.xqrite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqrite.setTextColor(resources.getColor(R.color.white))
            }
            // "0" highlights all seven days and sets every flag.
            if (dates == "0") {
                selectedSun = true
                binding.xqrite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqrite.setTextColor(resources.getColor(R.color.white))

                binding.xqliute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqliute.setTextColor(resources.getColor(R.color.white))
                selectedSatur = true
                binding.xqwute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqwute.setTextColor(resources.getColor(R.color.white))
                selectedFri = true
                binding.xqsite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsite.setTextColor(resources.getColor(R.color.white))
                selectedThurs = true
                binding.xqsante.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsante.setTextColor(resources.getColor(R.color.white))
                selectedWednes = true
                binding.xqerte.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqerte.setTextColor(resources.getColor(R.color.white))
                selectedTues = true
                binding.xqyite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqyite.setTextColor(resources.getColor(R.color.white))
                selectedMon = true
            }
        } else {
            binding.tvRepeat.visibility = View.INVISIBLE
        }


        // Day labels are set on both paths, whether or not `dates` was given.
        binding.xqrite.text = LangComm.getString("lang_key_730")
        binding.xqyite.text = LangComm.getString("lang_key_731")
        binding.xqerte.text = LangComm.getString("lang_key_732")
        binding.xqsante.text = LangComm.getString("lang_key_733")
        binding.xqsite.text = LangComm.getString("lang_key_734")
        binding.xqwute.text = LangComm.getString("lang_key_735")
        binding.xqliute.text = LangComm.getString("lang_key_736")


        // Each day view follows the same pattern: flip its flag and swap between the highlighted
        // and plain drawables and colors, then rebuild `dates` and item.usedate, then redraw the
        // summary text.
        binding.xqrite.setOnClickListener {
            if (!selectedSun) {
                binding.xqrite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqrite.setTextColor(resources.getColor(R.color.white))
                selectedSun = true
            } else {
                selectedSun = false
                binding.xqrite.setBackgroundResource(R.drawable.circle_e2ecf5)
                binding.xqrite.setTextColor(resources.getColor(R.color.black))
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val s = AppUtils.numToString(dates)
            binding.tvRepeat.text = s
        }

        binding.xqyite.setOnClickListener {
            if (!selectedMon) {
                binding.xqyite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqyite.setTextColor(resources.getColor(R.color.white))
                selectedMon = true
            } else {
                selectedMon = false
                binding.xqyite.setBackgroundResource(R.drawable.circle_e2ecf5)
                binding.xqyite.setTextColor(resources.getColor(R.color.black))
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val s = AppUtils.numToString(dates)
            binding.tvRepeat.text = s
        }
        binding.xqerte.setOnClickListener {
            if (!selectedTues) {
                binding.xqerte.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqerte.setTextColor(resources.getColor(R.color.white))
                selectedTues = true
            } else {
                selectedTues = false
                binding.xqerte.setBackgroundResource(R.drawable.circle_e2ecf5)
                binding.xqerte.setTextColor(resources.getColor(R.color.black))
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val s = AppUtils.numToString(dates)
            binding.tvRepeat.text = s
        }
        binding.xqsante.setOnClickListener {
            if (!selectedWednes) {
                binding.xqsante.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsante.setTextColor(resources.getColor(R.color.white))
                selectedWednes = true
            } else {
                selectedWednes = false
                binding.xqsante.setBackgroundResource(R.drawable.circle_e2ecf5)
                binding.xqsante.setTextColor(resources.getColor(R.color.black))
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val s = AppUtils.numToString(dates)
            binding.tvRepeat.text = s
        }
        binding.xqsite.setOnClickListener {
            if (!selectedThurs) {
                binding.xqsite.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqsite.setTextColor(resources.getColor(R.color.white))
                selectedThurs = true
            } else {
                selectedThurs = false
                binding.xqsite.setBackgroundResource(R.drawable.circle_e2ecf5)
                binding.xqsite.setTextColor(resources.getColor(R.color.black))
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val s = AppUtils.numToString(dates)
            binding.tvRepeat.text = s
        }
        binding.xqwute.setOnClickListener {
            if (!selectedFri) {
                binding.xqwute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqwute.setTextColor(resources.getColor(R.color.white))
                selectedFri = true
            } else {
                selectedFri = false
                binding.xqwute.setBackgroundResource(R.drawable.circle_e2ecf5)
                binding.xqwute.setTextColor(resources.getColor(R.color.black))
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val s = AppUtils.numToString(dates)
            binding.tvRepeat.text = s
        }
        binding.xqliute.setOnClickListener {
            if (!selectedSatur) {
                binding.xqliute.setBackgroundResource(R.drawable.circle_3d84fe)
                binding.xqliute.setTextColor(resources.getColor(R.color.white))
                selectedSatur = true
            } else {
                selectedSatur = false
                binding.xqliute.setBackgroundResource(R.drawable.circle_e2ecf5)
                binding.xqliute.setTextColor(resources.getColor(R.color.black))
            }
            binding.tvRepeat.text = ""
            seletonumstring()
            val s = AppUtils.numToString(dates)
            binding.tvRepeat.text = s
        }
    }

    /**
     * Scratch buffer reused by seletonumstring and cleared at the start of every call.
     */
    var stringBuffer: StringBuffer = StringBuffer()
    /**
     * Rebuilds `dates` and item.usedate from the seven flags, in a fixed order: Sunday first, then
     * Monday to Saturday. For example, with Sunday and Tuesday selected, the buffer holds ",7,2"
     * and the leading comma is stripped to give "7,2". With no day selected, the result is "0".
     */
    fun seletonumstring() {
        if (!selectedSun
            && !selectedMon
            && !selectedTues
            && !selectedWednes
            && !selectedThurs
            && !selectedFri
            && !selectedSatur
        ) {
            stringBuffer.delete(0, stringBuffer.length)
            stringBuffer.append("0")
            dates = stringBuffer.toString()
            item.usedate = dates
        } else {
            dates = ""
            stringBuffer.delete(0, stringBuffer.length)

            if (selectedSun) {
                stringBuffer.append(",7")
            }
            if (selectedMon) {
                stringBuffer.append(",1")
            }
            if (selectedTues) {
                stringBuffer.append(",2")
            }
            if (selectedWednes) {
                stringBuffer.append(",3")
            }
            if (selectedThurs) {
                stringBuffer.append(",4")
            }
            if (selectedFri) {
                stringBuffer.append(",5")
            }
            if (selectedSatur) {
                stringBuffer.append(",6")
            }

            dates = stringBuffer.toString()
            // This branch has at least one flag set, so the buffer is non-empty and always starts
            // with a comma, which makes substring(0, 1) valid.
            val substring1 = dates!!.substring(0, 1)
            if (substring1 == ",") {
                dates = dates!!.substring(1, dates!!.length)
            }

            AppLog.e("选择了==== $dates")
            item.usedate = dates
        }
    }


    /**
     * The hour list runs 00–23 and the minute list 00–59, so each entry's position equals its
     * value. That lets setSelectedItemPosition take mHour and mMin directly.
     */
    private fun initWheel() {
        val listHour = ArrayList<String>()
        for (i in 0..23) {
            listHour.add(String.format("%02d", i))
        }
        binding.timeHour.setData(listHour)
        binding.timeHour.setCyclic(true)
        binding.timeHour.setVisibleItemCount(3)
        // Parses the selected entry and rebuilds feedTime as zero-padded "HH:mm". For hour 7 and
        // minute 5 the steps give "7:5", then "7:05", then "07:5", then "07:05".
        binding.timeHour.setOnItemSelectedListener { picker, data, position ->
            mHour = (data as String).toInt()
            item.feedTime = mHour.toString() + ":" + mMin

            if (mMin < 10) {
                item.feedTime = mHour.toString() + ":" + "0" + mMin
            }

            if (mHour < 10) {
                item.feedTime = "0" + mHour.toString() + ":" + mMin
                if (mMin < 10) {
                    item.feedTime = "0" + mHour.toString() + ":" + "0" + mMin
                }
            }
        }
        binding.timeHour.setIsValidate(true)
        binding.timeHour.setSelectedItemPosition(mHour, true)

        val listMin = ArrayList<String>()
        for (i in 0..59) {
            listMin.add(String.format("%02d", i))
        }
        binding.timeMin.setData(listMin)
        binding.timeMin.setCyclic(true)
        binding.timeMin.setVisibleItemCount(3)
        // Same formatting as the hour listener, but updating mMin and keeping the current mHour.
        binding.timeMin.setOnItemSelectedListener { picker, data, position ->
            mMin = (data as String).toInt()
            item.feedTime = mHour.toString() + ":" + mMin
            if (mMin < 10) {
                item.feedTime = mHour.toString() + ":" + "0" + mMin
            }
            if (mHour < 10) {
                item.feedTime = "0" + mHour.toString() + ":" + mMin
                if (mMin < 10) {
                    item.feedTime = "0" + mHour.toString() + ":" + "0" + mMin
                }
            }
        }
        binding.timeMin.setIsValidate(true)
        binding.timeMin.setSelectedItemPosition(mMin, true)
        // Sets feedTime from the starting values, so a plan saved without touching the wheels
        // still has a time; for example, 14 and 3 become "14:03".
        item.feedTime = mHour.toString() + ":" + mMin
        if (mMin < 10) {
            item.feedTime = mHour.toString() + ":" + "0" + mMin
        }
        if (mHour < 10) {
            item.feedTime = "0" + mHour.toString() + ":" + mMin
            if (mMin < 10) {
                item.feedTime = "0" + mHour.toString() + ":" + "0" + mMin
            }
        }
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.btSave.clickWithTrigger {
            // Nothing is saved when checkDeviceStatus returns false; `device` may still be null at
            // this point.
            val b = AppUtils.checkDeviceStatus(this@F15EditFeedPlanActivity, device)
            if (b) {
                item.planName = binding.tvName.text.toString()
                // The stored weight is ten times the displayed portion count.
                item.feedWeight = defaultWeight * 10
                // mAudio indexes the list current at save time; without a selection, the clip id
                // is "0".
                if (mAudio != -1) {
                    item.audio = mRecodeAudioBeanlist[mAudio].audioId
                } else {
                    item.audio = "0"
                }
                item.feedIndex = num
                if (item != null) {
                    AppLog.e("xq=== " + AppUtils.parseObjToJsonStr(item))
                }
                if (codes != null) {
                    // The literal "2" and true are passed through as is. The outcome arrives
                    // through the addSuccess observer in initData, not as a return value.
                    mViewModel?.addFeedF15(this@F15EditFeedPlanActivity, codes!!, item, "2", true)
                }
            }
        }
        // This button only closes the screen; nothing is sent.
        binding.btDelete.clickWithTrigger {
            finish()
        }
        binding.linearName.clickWithTrigger {
            if (dialogEditPlanName != null) dialogEditPlanName!!.show()
        }
        binding.linearNumber.clickWithTrigger {
            if (dialogChoosePlan != null) dialogChoosePlan!!.show()
        }
        // With no clips loaded, the button sets autoSelected and opens AudioAddActivity for this
        // device. onResume then reloads the list, and the audioList observer picks its first clip.
        // Otherwise the chooser dialog opens with the current list.
        binding.linearAudio.clickWithTrigger {
            if (mRecodeAudioBeanlist != null) {
                dialogAudio?.setData(mRecodeAudioBeanlist)
                AppLog.e("已创建。。。")
            }
            if (mRecodeAudioBeanlist.isEmpty()) {
                autoSelected = true
                val intent = Intent(this@F15EditFeedPlanActivity, AudioAddActivity::class.java)
                intent.putExtra("deviceCode", codes)
                intent.putExtra("default_name", 0)
                startActivity(intent)
            } else {
                if (dialogAudio != null) dialogAudio!!.show()
            }
        }

        // The dialogs are created in initView, so these listeners are attached only if initView
        // ran before setClick.
        if (dialogEditPlanName != null) {
            dialogEditPlanName!!.setOnItemClickListener { s ->
                binding.tvName.text = s
                item.planName = s
            }
        }

        if (dialogChoosePlan != null) {
            dialogChoosePlan!!.setOnItemClickListener { s ->
                defaultWeight = s.toInt()
                binding.tvNumber.text = s + LangComm.getString("lang_key_488")
            }
        }


    }

    /**
     * Set only when the user leaves to record a clip from an empty list, and cleared by the first
     * non-empty audio result.
     */
    var autoSelected = false
    /**
     * The plan being built: the wheels, the weekday toggles, the name dialog and the save button
     * each fill part of it.
     */
    var item = FeedPlanBean()

    override fun initData() {
        // Shows or dismisses the shared progress dialog as FeedPlanVm reports loading.
        mViewModel?.isLoading?.observe(this) { loadBean ->
            AppLog.e("显示加载--- " + loadBean.show + "....." + loadBean.msg)
            if (loadBean.show) {
                mProgressDialog.showProgress(loadBean.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }

        mViewModel?.audioList?.observe(this) { result ->
            if (result == null) return@observe
            mRecodeAudioBeanlist = result.audioMsgList
            AppLog.e("音频=== " + AppUtils.parseObjToJsonStr(mRecodeAudioBeanlist))
            if (!mRecodeAudioBeanlist.isEmpty()) {
                // After a return from adding audio, the first clip is chosen, marked as selected
                // and shown.
                if (autoSelected) {
                    autoSelected = false
                    mAudio = 0
                    binding.tvAudio.text = mRecodeAudioBeanlist[0].audioName
                    mRecodeAudioBeanlist[0].isSelect = true
                }
            }
        }


        // On success, a BaseMsgBean with code 2349 is posted on the default EventBus for its
        // subscribers, and the screen closes; a false result keeps the screen open.
        mViewModel?.addSuccess?.observe(this) { result ->
            AppLog.e("新增成功  $result")
            if (result) {
                EventBus.getDefault().post(BaseMsgBean("null", 2349))
                finish()
            }
        }

    }


    /**
     * Starts empty and is replaced by each audioList result; mAudio and the audio dialog both
     * index into it.
     */
    var mRecodeAudioBeanlist: List<RecodeAudioBean> = ArrayList()

    /**
     * Runs on every return to the foreground, including after AudioAddActivity, so new clips are
     * picked up. The reload is skipped for "F16" and "F19" and while codes is null.
     */
    override fun onResume() {
        super.onResume()
        if (devModel != "F16" && devModel != "F19") {
            if (codes != null) {
                mViewModel?.getAudioData(this, codes!!)
            }
        }
    }


    /**
     * Intent extra keys for the starting time; the other extras use literal keys read in initView.
     */
    companion object {
        val HOUR: String = "hour"
        val MIN: String = "min"
    }

    override fun initLanguage() {
    }
}
