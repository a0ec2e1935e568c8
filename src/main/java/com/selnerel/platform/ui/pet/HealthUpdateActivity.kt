/*
 * Edits an existing health reminder passed in the launch intent: it fills the form from the
 * reminder's title, plan time, advance, repeat period, pets and remark, and lets the user change
 * each one through full-screen bottom popups with wheel pickers or through two child screens. The
 * date and time wheels report to this activity's onItemSelected, which writes the draft strings
 * selectDate and selectTime. Each popup's confirm button checks the draft against the current date
 * and time and copies it to confirmedDate or confirmedTime; dismissing the popup copies the
 * confirmed value back into the draft. initData depends on initView having already inflated the
 * popups and found the wheels. On save, addHealth turns the shown advance and repeat labels back
 * into numbers by matching them against the same label arrays that fill the wheels, and sends
 * every value as a string map to HealthAddVm.
 */
package com.selnerel.platform.ui.pet

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetHealthUpdateActivityBinding
import com.selnerel.platform.selfview.wheelpicker.WheelDayPicker
import com.selnerel.platform.selfview.wheelpicker.WheelHourPicker
import com.selnerel.platform.selfview.wheelpicker.WheelMonthPicker
import com.selnerel.platform.selfview.wheelpicker.WheelPicker
import com.selnerel.platform.selfview.wheelpicker.WheelSecondPivker
import com.selnerel.platform.selfview.wheelpicker.WheelYearPicker
import com.selnerel.platform.mine.bean.HealthRemindBean
import com.selnerel.platform.ui.pet.utils.GlideUtils
import com.selnerel.platform.ui.pet.viewmodel.HealthAddVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.StringUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Implements WheelPicker.OnItemSelectedListener so that the year, month, day, hour and minute
 * wheels all report to the same onItemSelected callback.
 */
class HealthUpdateActivity : BaseActivity<HealthAddVm, PetHealthUpdateActivityBinding>(),
    WheelPicker.OnItemSelectedListener {

    var popupWindow: PopupWindow? = null
    var popupWindowTime: PopupWindow? = null
    var wheelYear: WheelYearPicker? = null
    var wheelMouth: WheelMonthPicker? = null
    var wheelDay: WheelDayPicker? = null
    var wheelHour: WheelHourPicker? = null
    var wheelSecond: WheelSecondPivker? = null
    /**
     * Created in setdate; dftime and dfdate format the plan time into the "HH:mm" and "yyyy-MM-dd"
     * strings shown in the form.
     */
    private var df: SimpleDateFormat? = null
    private var dftime: SimpleDateFormat? = null
    private var dfdate: SimpleDateFormat? = null
    var customView: View? = null
    private var advanceView: View? = null
    var customTimeView: View? = null
    private var advance_dialog: PopupWindow? = null
    /**
     * selectDate and selectTime hold the wheel values while a popup is open, and confirmedDate and
     * confirmedTime hold the last accepted values. The dismiss listeners copy the confirmed values
     * back, so a popup closed without confirming leaves no change.
     */
    var selectDate = ""
    var selectTime = ""
    private var confirmedDate = ""
    private var confirmedTime = ""
    var selectAdvance = ""
    var selectRepeat = ""
    /**
     * Advance labels in wheel order. The position of a label encodes its minutes: index 0 is 0,
     * index 1 is 30, and any index i from 2 up is (i - 1) * 60. Both initData and addHealth depend
     * on this order.
     */
    var list_alert: ArrayList<String?>? = null
    lateinit var alert: Array<String?>
    var mhealthBean: HealthRemindBean? = null
    private var repeatView: View? = null
    private var repeat_dialog: PopupWindow? = null
    var mSelectPetList: List<PetInfo?>? = null
    /**
     * Request parameters for HealthAddVm, keyed by the name fields below. It persists across
     * saves, so keys are overwritten or removed rather than rebuilt.
     */
    private var map: HashMap<String, String>? = null
    var advanceId = 0
    var repeatId = 0
    /**
     * Inverse of the alert order, from minutes before the plan time to label. setdate uses it to
     * show the stored beforeTime.
     */
    private var map_advance: HashMap<Int, String>? = null
    /**
     * Repeat labels indexed by period code 0 to 4. setPeriod, initRepeatData and addHealth all
     * rely on index equals code.
     */
    private val repeat = arrayOfNulls<String>(5)
    private val id = "id"
    private val titleId = "titleId"
    private val mplanTime = "planTime"
    private val beforeTime = "beforeTime"
    private val period = "period"
    private val petIds = "petIds"
    private val remark = "remark"
    /**
     * Stays -1 until setdate copies titleId; the theme list result can replace it, and addHealth
     * sends it as titleId.
     */
    private var theme_id = -1

    override fun getViewBinding(inflater: LayoutInflater): PetHealthUpdateActivityBinding {
        return PetHealthUpdateActivityBinding.inflate(inflater)
    }

    override fun getViewModel(): HealthAddVm {
        return ViewModelProvider(this).get(HealthAddVm::class.java)
    }

    override fun initView() {
        // All four popups are created once, at full-screen size. This lets showPop dismiss them
        // from a touch listener on their root view.
        customView = layoutInflater.inflate(R.layout.pet_date_popup_window, null, false)
        popupWindow = PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        customTimeView = layoutInflater.inflate(R.layout.pet_time_popupwindow, null, false)
        popupWindowTime = PopupWindow(customTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        advanceView = layoutInflater.inflate(R.layout.pet_advance_popupwindow, null, false)
        advance_dialog = PopupWindow(advanceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        repeatView = layoutInflater.inflate(R.layout.pet_repeat_popupwindow, null, false)
        repeat_dialog = PopupWindow(repeatView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


        map = HashMap<String, String>()
        wheelYear = customView!!.findViewById(R.id.health_wheel_year)
        wheelMouth = customView!!.findViewById(R.id.health_wheel_mouth)
        wheelDay = customView!!.findViewById(R.id.health_wheel_day)
        wheelHour = customTimeView!!.findViewById(R.id.health_wheel_hour)
        wheelSecond = customTimeView!!.findViewById(R.id.health_wheel_second)
        // Updates the character counter below the notes field on every edit, including the setText
        // in setdate.
        binding.notesEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setClick(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

    }

    override fun initLanguage() {
        binding.remindTv1.text = LangComm.getString("lang_key_420")
        binding.typeText.text = LangComm.getString("lang_key_421")
        binding.dateTv.text = LangComm.getString("lang_key_422")
        binding.timeTv.text = LangComm.getString("lang_key_423")
        binding.aleartText.text = LangComm.getString("lang_key_424")
        binding.repeatTv.text = LangComm.getString("lang_key_426")
        binding.aPetTv.text = LangComm.getString("lang_key_406")
        binding.notesTv.text = LangComm.getString("lang_key_428")
        binding.notesEt.hint = LangComm.getString("lang_key_429")
        binding.btSave.text = LangComm.getString("lang_key_604")
    }

    /**
     * Writes the note length into tvNum1; an empty string gives "0". Only the TextWatcher calls
     * this overload, which is separate from the parameterless setClick override.
     */
    fun setClick(content: String) {
        if (content.isEmpty()) {
            binding.tvNum1.text = "0"
        } else {
            binding.tvNum1.text = "" + content.length
        }
        AppLog.e("a0000  $content")
    }

    /**
     * Request codes 10 (theme) and 20 (pets) must match the checks in onActivityResult, which also
     * require result code 101.
     */
    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.linearChangeHead.clickWithTrigger {
            startActivityForResult(Intent(this, HealthThemeListActivity::class.java), 10)
        }
        binding.reScheduleDater.clickWithTrigger {
            showPop(popupWindow, customView!!)
        }
        binding.reTime.clickWithTrigger {
            showPop(popupWindowTime, customTimeView!!)
        }
        binding.reAdvance.clickWithTrigger {
            showPop(advance_dialog, advanceView!!)
        }
        binding.reRepeat.clickWithTrigger {
            showPop(repeat_dialog, repeatView!!)
        }
        binding.reAssociation.clickWithTrigger {
            startActivityForResult(
                Intent(this, AssociationPetActivity::class.java).putExtra("from", "health"),
                20
            )
        }
        binding.btSave.clickWithTrigger {
            addHealth()
        }

    }

    /**
     * The "select_country" extra is cast to a non-null HealthRemindBean, so opening this screen
     * without that extra throws here.
     */
    override fun initData() {
        map_advance = HashMap<Int, String>()
        list_alert = ArrayList<String?>()
        mhealthBean =
            intent.getSerializableExtra("select_country") as HealthRemindBean

        list_alert!!.add(LangComm.getString("lang_key_425"))
        var advance = LangComm.getString("lang_key_972")
        // Fills the label's format placeholder with 30. That label becomes alert[1], which the
        // loop below and addHealth treat as 30 minutes.
        advance = java.lang.String.format(advance, 30)
        if (!StringUtils.isEmpty(advance)) {
            list_alert!!.add(advance)
        }
        var advance1 = LangComm.getString("lang_key_973")
        advance1 = java.lang.String.format(advance1, 1)
        list_alert!!.add(advance1)
        alert = list_alert!!.toTypedArray()
        // Example with three labels: alert[0] maps to 0, alert[1] to 30, and alert[2] to (2 - 1) *
        // 60 = 60.
        for (i in alert.indices) {
            if (i != 0) {
                if (i != 1) {
                    map_advance!![(i - 1) * 60] = alert[i]!!
                } else {
                    map_advance!![30] = alert[1]!!
                }
            } else {
                map_advance!![0] = alert[0]!!
            }
        }
        val mNone = LangComm.getString("lang_key_427")
        val mTheDay = LangComm.getString("lang_key_729")
        val mEverySunday = LangComm.getString("lang_key_974")
        val mEveryMouth = LangComm.getString("lang_key_975")
        val mEveryYear = LangComm.getString("lang_key_976")
        repeat[0] = mNone
        repeat[1] = mTheDay
        repeat[2] = mEverySunday
        repeat[3] = mEveryMouth
        repeat[4] = mEveryYear

        AppLog.e("mmkv===== $mhealthBean")
        // setdate needs repeat and map_advance already filled. initRepeatData comes after setdate
        // because it reads the label that setPeriod put in tvRepeat.
        initAdvanceData()
        setdate()

        // _isSucceed closes the screen only on true, while any value posted to isSucceed closes
        // it.
        mViewModel?._isSucceed?.observe(this@HealthUpdateActivity) {
            AppLog.e("新增成功  " + it)
            if (it) {
                finish()
            }
        }
        mViewModel?.isSucceed?.observe(this@HealthUpdateActivity, Observer<Boolean?> {
            AppLog.e("修改成功")
            finish()
        })
        initRepeatData(mhealthBean!!.period)
    }

    /**
     * Fills every form field from mhealthBean. planTime is cast to Long and read as epoch
     * milliseconds in the device's default time zone.
     */
    fun setdate() {
        binding.typeText.text = mhealthBean?.titleName
        theme_id = mhealthBean!!.titleId

        val time = mhealthBean!!.planTime
        df = SimpleDateFormat("yyyy-MM-dd HH:mm")
        dftime = SimpleDateFormat("HH:mm")
        dfdate = SimpleDateFormat("yyyy-MM-dd")

        df!!.format(Date(time as Long))
        val str_dftime = dftime!!.format(Date(time))
        val str_dfdate = dfdate!!.format(Date(time))
        // Splitting the "yyyy-MM-dd-HH-mm" form on "-" gives year, month, day, hour and minute in
        // indices 0 to 4. For example, a string ending "-09-05" gives 9 for the hour wheel and 5
        // for wheelSecond.
        var str_date =
            SimpleDateFormat("yyyy-MM-dd-HH-mm").format(Date(time))
        val arrDate =
            str_date.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        selectDate = str_dfdate
        confirmedDate = str_dfdate
        var w = dateToWeek(str_dfdate)
        binding.tvDate.text = "$selectDate $w"
        binding.tvTime.text = str_dftime
        // setDialogView calls setDefultTime, which puts the date wheels on today, so the wheels
        // are set up first and then positioned on the plan time.
        setDialogView()
        setTimeDialogView()
        // The year frame starts at the plan's own year and runs 20 years on. This replaces the
        // current-year frame that setDefultTime set.
        wheelYear!!.setYearFrame(Integer.valueOf(arrDate[0]), Integer.valueOf(arrDate[0]) + 20)
        wheelMouth!!.setSelectedMonth(Integer.valueOf(arrDate[1]))
        wheelDay!!.setSelectedDay(Integer.valueOf(arrDate[2]))
        wheelHour!!.setSelectedDay(Integer.valueOf(arrDate[3]))
        wheelSecond!!.setSelectedDay(Integer.valueOf(arrDate[4]))
        selectTime = str_dftime
        confirmedTime = str_dftime
        // A beforeTime that is not one of the keys built in initData (0, 30, 60, 120 and so on)
        // finds no label. The field then shows nothing, and addHealth skips beforeTime.
        binding.tvAdvance.text = map_advance!![mhealthBean!!.beforeTime]
        setPeriod(mhealthBean!!.period)
        // Rebuilds the selected-pet list from the reminder's pets. The pet's sex is copied into
        // petType, and setPhoto needs this list to be non-null.
        mSelectPetList = arrayListOf<PetInfo?>()
        if (mhealthBean!!.pets != null) {
            for (pets in mhealthBean!!.pets) {
                var petInfo = PetInfo()
                petInfo.setName(pets.getName())
                petInfo.setPortrait(pets.getPic())
                petInfo.setPetId(pets.petId)
                petInfo.setPetType(pets.sex)
                (mSelectPetList as ArrayList<PetInfo?>).add(petInfo)
            }
        }
        setPhoto()
        binding.notesEt.setText(mhealthBean!!.remark)
    }

    /**
     * Codes 0 to 4 show the matching repeat label. Any other code clears the text, so addHealth
     * then sends no new period.
     */
    private fun setPeriod(period: Int) {
        when (period) {
            0 -> {
                binding.tvRepeat.text = repeat[0]
            }
            1 -> {
                binding.tvRepeat.text = repeat[1]
            }
            2 -> {
                binding.tvRepeat.text = repeat[2]
            }
            3 -> {
                binding.tvRepeat.text = repeat[3]
            }
            4 -> {
                binding.tvRepeat.text = repeat[4]

            }
            else -> {
                binding.tvRepeat.text = ""
            }
        }
    }

    fun addHealth() {
        // map is a field that is never cleared here. A key that is skipped on this call keeps
        // whatever value an earlier save put in it, except petIds and remark, removed below.
        map!!.put(
            id,
            mhealthBean!!.id.toString()
        )
        map!!.put(
            titleId,
            "" + theme_id
        )

        // Uses the draft strings, which equal the confirmed ones after each popup is dismissed.
        var times = "$selectDate $selectTime"
        val timeStamp = AppUtils.Date2TimeStamp(times, "yyyy-MM-dd HH:mm")
        map!!.put(
            mplanTime,
            timeStamp
        )
        // The local selectAdvance hides the field of the same name. The first two branches do not
        // depend on i, so alert[0] and alert[1] match on every pass. Any other label matches only
        // when i reaches its index; for example, alert[3] gives (3 - 1) * 60 = 120.
        val selectAdvance = binding.tvAdvance.getText().toString()
        if (!StringUtils.isEmpty(selectAdvance)) {
            for (i in alert.indices) {
                if (selectAdvance == alert[0]) {
                    map!!.put(
                        beforeTime,
                        "" + 0
                    )
                } else if (selectAdvance == alert[1]) {
                    map!!.put(
                        beforeTime,
                        "" + 30
                    )
                } else if (selectAdvance == alert[i]) {
                    map!!.put(
                        beforeTime,
                        "" + (i - 1) * 60
                    )
                }
            }
        }
        val selectPeroid = binding.tvRepeat.getText().toString()
        if (!StringUtils.isEmpty(selectPeroid)) {
            if (selectPeroid == repeat[0]) {
                map!!.put(
                    period,
                    "0"
                )
            }
            if (selectPeroid == repeat[1]) {
                map!!.put(
                    period,
                    "1"
                )
            }
            if (selectPeroid == repeat[2]) {
                map!!.put(
                    period,
                    "2"
                )
            }
            if (selectPeroid == repeat[3]) {
                map!!.put(
                    period,
                    "3"
                )
            }
            if (selectPeroid == repeat[4]) {
                map!!.put(
                    period,
                    "4"
                )
            }
        }
        // Removed first and added back only when at least one pet id exists, so an empty selection
        // sends no petIds key. Ids "3" and "7" are sent as the JSON array ["3","7"].
        map!!.remove(petIds)
        if (mSelectPetList != null) {
            if (mSelectPetList!!.size > 0) {
                val pets: MutableList<String> = ArrayList<String>()
                for (info in mSelectPetList!!) {
                    pets.add(info!!.petId)
                }
                if (pets.size > 0) {
                    val jsonArray = Gson().toJson(pets)
                    if (!StringUtils.isEmpty(jsonArray)) {
                        map!!.put(
                            petIds,
                            jsonArray
                        )
                    }
                }
                AppLog.e("jinllll./.." + AppUtils.parseObjToJsonStr(pets))
            }
        }
        var notes = binding.notesEt.getText().toString()
        // Same as petIds: blank notes send no remark key, instead of sending the previous note.
        map!!.remove(remark)
        if (!StringUtils.isEmpty(notes)) {
            map!!.put(
                remark,
                notes
            )
        }

        mViewModel?.addHealth(this, map)
    }

    /**
     * position is the period code, used as the wheel index. selectRepeat starts from the label
     * shown now, so confirming without scrolling keeps it. Confirm copies the wheel choice into
     * tvRepeat, which addHealth reads back into a code.
     */
    fun initRepeatData(position: Int) {
        selectRepeat = binding.tvRepeat.text.toString()
        val repeatWheel =
            repeatView?.findViewById<WheelPicker>(R.id.health_wheel_repeat)!!
        repeatWheel.setData(repeat.toMutableList())
        repeatWheel.setSelectedItemPosition(position, true)
        repeatWheel.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any, position: Int) {
                selectRepeat = data as String
                AppLog.e("===repeat=============" + data + "---timeStr:" + selectRepeat + "---position:" + position)
            }
        })
        val dialog_cancel = repeatView!!.findViewById<TextView>(R.id.dialog_cancel)
        val dialog_confirm = repeatView!!.findViewById<TextView>(R.id.dialog_confirm)
        dialog_cancel.text = LangComm.getString("cancel")
        dialog_confirm.text = LangComm.getString("confirm")
        dialog_confirm.setOnClickListener(View.OnClickListener {
            repeat_dialog!!.dismiss()
            binding.tvRepeat.text = selectRepeat
        })
    }

    /**
     * selectAdvance starts at alert[0], not at the label shown now. Confirming without moving the
     * wheel therefore writes alert[0] into tvAdvance, which addHealth sends as 0.
     */
    fun initAdvanceData() {
        selectAdvance = alert[0] ?: ""
        val advanceWheel =
            advanceView?.findViewById<WheelPicker>(R.id.health_wheel_advance)!!


        advanceWheel.setData(alert.toMutableList())

        advanceWheel.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any, position: Int) {
                selectAdvance = data as String
                AppLog.e("================" + data + "---timeStr:" + selectAdvance + "---position:" + position)
            }
        })
        val dialog_cancel = advanceView!!.findViewById<TextView>(R.id.dialog_cancel)
        val dialog_confirm = advanceView!!.findViewById<TextView>(R.id.dialog_confirm)
        // This title view is looked up in repeatView, so the text set below appears in the repeat
        // popup.
        val dialog_title = repeatView!!.findViewById<TextView>(R.id.dialog_title)
        dialog_cancel.text = LangComm.getString("lang_key_35")
        dialog_confirm.text = LangComm.getString("lang_key_59")
        dialog_title.text = LangComm.getString("lang_key_426")
        dialog_confirm.setOnClickListener(View.OnClickListener {
            advance_dialog!!.dismiss()
            binding.tvAdvance.text = selectAdvance
        })


    }


    /**
     * Hour and minute wheels report to onItemSelected. Dismissing the popup copies confirmedTime
     * back into selectTime.
     */
    private fun setTimeDialogView() {
        if (customTimeView != null) {
            wheelHour!!.setOnItemSelectedListener(this)
            wheelSecond!!.setOnItemSelectedListener(this)
            popupWindowTime?.setOnDismissListener { selectTime = confirmedTime }

            val dialog_cancel = customTimeView!!.findViewById<TextView>(R.id.dialog_cancel)
            val dialog_confirm = customTimeView!!.findViewById<TextView>(R.id.dialog_confirm)
            val dialog_title = customTimeView!!.findViewById<TextView>(R.id.dialog_title)
            dialog_cancel.text = LangComm.getString("lang_key_35")
            dialog_confirm.text = LangComm.getString("lang_key_59")
            dialog_title.text = LangComm.getString("lang_key_423")
            dialog_confirm.setOnClickListener {
                var currentTime = getCurrentHHmmString()
                // A negative result refuses the chosen time with a toast unless the date is in the future.
                val days = getDistanceTimeHHmm(
                    currentTime,
                    selectTime
                )
                AppLog.e("选择时间time=== " + selectTime + "...." + currentTime + ">....." + days)
                if (!StringUtils.isEmpty(selectTime)) {
                    // Refuses a time earlier than now only when the selected date is not after
                    // today. For example, with the time now at 14:30 and a choice of 14:00, the
                    // difference is -30. On today's date the toast shows; on tomorrow's date the
                    // time is accepted.
                    if (days < 0 && getDistanceTimemin(getCurrentTimeString(), selectDate) <= 0) {
                        val toast =
                            Toast.makeText(this, LangComm.getString("hint_ineffective"), Toast.LENGTH_SHORT)
                        toast.show()
                    } else {
                        // confirmedTime is set before dismiss because the dismiss listener copies
                        // it into selectTime.
                        confirmedTime = selectTime
                        popupWindowTime!!.dismiss()
                        binding.tvTime.text = selectTime
                    }
                }
            }

        }
    }

    /**
     * The confirm button accepts a date only if it is today or later, counted in whole days. A
     * date that does not parse gives an empty timestamp, and the popup then stays open without a
     * message.
     */
    private fun setDialogView() {
        if (customView != null) {
            setDefultTime()
            val dialog_cancel = customView!!.findViewById<TextView>(R.id.dialog_cancel)
            val dialog_confirm = customView!!.findViewById<TextView>(R.id.dialog_confirm)
            val dialog_title = customView!!.findViewById<TextView>(R.id.dialog_title)
            dialog_cancel.text = LangComm.getString("lang_key_35")
            dialog_confirm.text = LangComm.getString("lang_key_59")
            dialog_title.text = LangComm.getString("lang_key_422")
            wheelYear?.setOnItemSelectedListener(this)
            wheelMouth?.setOnItemSelectedListener(this)
            wheelDay?.setOnItemSelectedListener(this)
            popupWindow?.setOnDismissListener { selectDate = confirmedDate }


            dialog_confirm.setOnClickListener(View.OnClickListener {
                val timeStamp = Date2TimeStamp(selectDate, "yyyy-MM-dd")
                var currentTime = getCurrentTimeString()
                val days = getDistanceTimemin(
                    currentTime,
                    selectDate
                )
                AppLog.e("选择时间=== " + timeStamp + "...." + currentTime + ">....." + days)
                if (!StringUtils.isEmpty(timeStamp)) {
                    if (days < 0) {
                        val toast: Toast =
                            Toast.makeText(this, LangComm.getString("hint_ineffective"), Toast.LENGTH_SHORT)
                        toast.show()
                    } else {
                        var week = dateToWeek(selectDate)
                        // Set before dismiss, because the dismiss listener copies confirmedDate
                        // back into selectDate.
                        confirmedDate = selectDate
                        popupWindow!!.dismiss()
                        binding.tvDate.text = "$selectDate $week"
                    }
                }
            })
        }
    }

    /**
     * Puts the date wheels on today, with a year frame from the current year to 20 years later.
     */
    private fun setDefultTime() {
        val currentYear = SimpleDateFormat("yyyy").format(Date()).toInt()
        val currentMouth = SimpleDateFormat("MM").format(Date()).toInt()
        val currrenDay = SimpleDateFormat("dd").format(Date()).toInt()
        wheelYear!!.setYearFrame(currentYear, currentYear + 20)
        wheelMouth!!.setSelectedMonth(currentMouth)
        wheelDay!!.setSelectedDay(currrenDay)
    }

    /**
     * Returns the parsed time in epoch milliseconds as a string, or "" when parsing throws for any
     * reason, including a null date or format.
     */
    fun Date2TimeStamp(date_str: String?, format: String?): String? {
        try {
            val sdf: SimpleDateFormat = SimpleDateFormat(format)
            return sdf.parse(date_str).getTime().toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Shows the popup at the bottom of the health_add view. The root view's touch listener
     * dismisses the popup on any touch that no child view consumes; returning false lets the event
     * continue. The listener is set again on each show.
     */
    private fun showPop(pop: PopupWindow?, view: View) {
        if (pop == null) {
            return
        }
        pop.isFocusable = true // 获取焦点
        pop.isOutsideTouchable = true
        pop.showAtLocation(findViewById<View>(R.id.health_add), Gravity.BOTTOM, 0, 0)
        view.setOnTouchListener { v, event ->
            if (pop != null && pop.isShowing) {
                pop?.dismiss()
            }
            false
        }
    }

    private fun setUser(pid: String?, its: List<PetInfo?>) {
        var mGender: String? = null
        var mpet: PetInfo? = null
        for (i in its.indices) {
            if (pid == its[i]!!.petId) {
                mpet = its[i]
            }
        }
        if (!TextUtils.isEmpty(mpet?.gender)) {
            if (mpet?.gender == "male") {
                mGender = LangComm.getString("male")
            } else if (mpet?.gender == "female") {
                mGender = LangComm.getString("female")
            } else {
                mGender = "" + mpet?.gender
            }
        }
    }

    /**
     * Both results are accepted only with result code 101. A missing theme id gives -1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        AppLog.e("选择返回==== $requestCode......$resultCode")
        if (requestCode == 10 && resultCode == 101) {
            if (data != null) {
                var theme = data.getStringExtra("theme")
                theme_id = data.getIntExtra("id", -1)
                binding.typeText.text = theme
                AppLog.e("选择返回==== $theme......$theme_id")
            }
        }
        if (requestCode == 20 && resultCode == 101) {
            if (data != null) {
                //选择宠物返回
                val arguments: Bundle? = data.getExtras()
                // The pet screen returns its list under "select_country", and setPhoto redraws the
                // avatars from that list.
                mSelectPetList =
                    arguments?.get("select_country") as List<PetInfo>
                setPhoto()
                AppLog.e("选择返回=mSelectPetList=== " + AppUtils.parseObjToJsonStr(mSelectPetList))
            }
        }
    }

    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        // A date wheel change rebuilds selectDate and a time wheel change rebuilds selectTime;
        // closing a popup without confirming restores the confirmed value. Month and day are
        // padded to two digits so that the "yyyy-MM-dd" parsers on confirm accept them.
        val year = wheelYear?.currentYear.toString() + ""
        // Pads to two digits; for example, month 3 becomes "03" and day 12 stays "12".
        val month =
            if (wheelMouth?.currentMonth!! < 10) "0" + wheelMouth?.currentMonth else wheelMouth?.currentMonth.toString() + ""
        val day =
            if (wheelDay?.currentDay!! < 10) "0" + wheelDay?.currentDay else wheelDay?.currentDay.toString() + ""
        val hour = wheelHour?.getCurrentHour()
        val second = wheelSecond?.getCurrentSecond()
        val selectTimeBean = "$year-$month-$day"
        val time_str = "$hour:$second"
        // The picker is compared by reference. Any picker other than the two time wheels counts as
        // a date wheel.
        if (picker == wheelHour || picker == wheelSecond) selectTime = time_str else selectDate = selectTimeBean
        AppLog.e("选择返回时间==== $selectTimeBean")
        AppLog.e("选择返回时间time==== $time_str")
    }

    //计算是星期几
    fun dateToWeek(datetime: String?): String? {
        val f = SimpleDateFormat("yyyy-MM-dd")
        val weekDays = arrayOf(
            LangComm.getString("lang_key_737"),
            LangComm.getString("lang_key_738"),
            LangComm.getString("lang_key_739"),
            LangComm.getString("lang_key_740"),
            LangComm.getString("lang_key_741"),
            LangComm.getString("lang_key_742"),
            LangComm.getString("lang_key_743")
        )
        val cal = Calendar.getInstance()
        try {
            cal.time = f.parse(datetime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var w = cal[Calendar.DAY_OF_WEEK] - 1
        if (w < 0) w = 0
        return weekDays[w]
    }

    //获取时间
    fun getCurrentTimeString(): String? {
        val date = Date()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return format.format(date)
    }

    fun getCurrentHHmmString(): String? {
        val date = Date()
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        return format.format(date)
    }

    /**
     * Returns str2 minus str1 in whole days, truncated toward zero; for example, the 5th to the
     * 7th of a month gives 2, and the 7th to the 5th gives -2. A parse failure returns 0, which
     * the date confirm accepts.
     */
    fun getDistanceTimemin(str1: String?, str2: String?): Int {
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        var one: Date? = null
        var two: Date? = null
        var days: Long = 0
        var hours: Long = 0
        var minutes: Long = 0
        var milliseconds: Long = 0
        try {
            val cal = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone("GMT+8:00")
            one = df.parse(str1)
            cal.time = one
            two = df.parse(str2)
            // 获取两个时间的毫秒时间差异
            milliseconds = two!!.time - one!!.time
            days = milliseconds / (1000 * 60 * 60 * 24).toLong()
            hours = milliseconds / (1000 * 60 * 60).toLong()
            minutes = milliseconds / (1000 * 60).toLong()
            val seconds = milliseconds / 1000f.toLong()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return days.toInt()
    }

    /**
     * Both strings are parsed as times of day only, so the date plays no part. A parse failure
     * returns 0, which the time confirm treats as not earlier than now.
     */
    fun getDistanceTimeHHmm(str1: String?, str2: String?): Int {
        val df: DateFormat = SimpleDateFormat("HH:mm")
        var one: Date? = null
        var two: Date? = null
        var days: Long = 0
        var hours: Long = 0
        var minutes: Long = 0
        var milliseconds: Long = 0
        try {
            val cal = Calendar.getInstance()
            cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"))
            one = df.parse(str1)
            cal.time = one
            two = df.parse(str2)
            // 获取两个时间的毫秒时间差异
            milliseconds = two!!.time - one!!.time
            days = milliseconds / (1000 * 60 * 60 * 24).toLong()
            hours = milliseconds / (1000 * 60 * 60).toLong()
            // The total number of minutes between the two times is returned, with the sign of
            // the difference. For example, 10:05 to 11:50 returns 105, and −65 minutes returns −65.
            minutes = milliseconds / (1000 * 60).toLong()
            val seconds = milliseconds / 1000f.toLong()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return minutes.toInt()
    }

    /**
     * Shows at most three avatar slots. With one to three pets, one image is shown per pet. With
     * more than three, the first two images are shown and moreImg replaces the third. A null
     * portrait loads the placeholder instead.
     */
    fun setPhoto() {
        if (mSelectPetList!!.isEmpty()) {
            binding.itemHealthIvOne.setVisibility(View.GONE)
            binding.itemHealthIvTwo.setVisibility(View.GONE)
            binding.itemHealthIvThree.setVisibility(View.GONE)
            binding.moreImg.setVisibility(View.GONE)
        } else {
            binding.itemHealthIvOne.setVisibility(View.VISIBLE)
            if (mSelectPetList!![0]!!.portrait == null) {
                ImageUtil.getCircleImageToIv(
                    binding.itemHealthIvOne,
                    "",
                    R.mipmap.pet_placeholder_icon
                )
            } else {
                ImageUtil.getCircleImageToIv(
                    binding.itemHealthIvOne,
                    mSelectPetList!![0]!!.portrait,
                    R.mipmap.pet_placeholder_icon
                )
            }

            // moreImg is hidden first; only the branch for more than three pets shows it again.
            binding.moreImg.setVisibility(View.GONE)
            if (mSelectPetList!!.size == 1) {
                binding.itemHealthIvTwo.setVisibility(View.GONE)
                binding.itemHealthIvThree.setVisibility(View.GONE)
            } else if (mSelectPetList!!.size == 2) {
                binding.itemHealthIvTwo.setVisibility(View.VISIBLE)
                binding.itemHealthIvThree.setVisibility(View.GONE)
                if (mSelectPetList!![1]!!.portrait == null) {
                    // For the second of exactly two pets, a null portrait draws the local
                    // placeholder with a white border of width 1 instead of the circle loader.
                    GlideUtils.setRoundImageWithBorderByLocal(
                        this,
                        binding.itemHealthIvTwo,
                        R.mipmap.pet_placeholder_icon, R.color.app_white, 1
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!![1]!!.portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            } else if (mSelectPetList!!.size == 3) {
                binding.itemHealthIvTwo.setVisibility(View.VISIBLE)
                binding.itemHealthIvThree.setVisibility(View.VISIBLE)
                if (mSelectPetList!![1]!!.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!![1]!!.portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
                if (mSelectPetList!![2]!!.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvThree,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvThree,
                        mSelectPetList!![2]!!.portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            } else if (mSelectPetList!!.size > 3) {
                binding.itemHealthIvTwo.setVisibility(View.VISIBLE)
                binding.itemHealthIvThree.setVisibility(View.GONE)
                binding.moreImg.setVisibility(View.VISIBLE)
                if (mSelectPetList!![1]!!.portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!![1]!!.portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            }
        }
    }
}
