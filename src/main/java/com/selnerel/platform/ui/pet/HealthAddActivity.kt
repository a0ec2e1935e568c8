/*
 * Lets the user build a pet health reminder and save it. initView creates four full-screen popups:
 * date wheels, hour/minute wheels, an alert-offset wheel and a repeat wheel. Each popup keeps a
 * working value (selectDate, selectTime, selectAdvance, selectRepeat) that reaches the screen only
 * when its confirm button is pressed. The theme and the linked pets come back from other screens
 * through onActivityResult. On Save, the exact-alarm and SET_ALARM checks run first; then
 * addHealth turns the confirmed choices into string fields of a shared map, adds a calendar event
 * (plus a system alarm when the date is today) and passes the map to HealthAddVm, whose LiveData
 * results close the screen.
 */
package com.selnerel.platform.ui.pet

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.AlarmClock
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetHealthAddActivityBinding
import com.selnerel.platform.selfview.wheelpicker.WheelDayPicker
import com.selnerel.platform.selfview.wheelpicker.WheelHourPicker
import com.selnerel.platform.selfview.wheelpicker.WheelMonthPicker
import com.selnerel.platform.selfview.wheelpicker.WheelPicker
import com.selnerel.platform.selfview.wheelpicker.WheelSecondPivker
import com.selnerel.platform.selfview.wheelpicker.WheelYearPicker
import com.selnerel.platform.ui.pet.utils.GlideUtils
import com.selnerel.platform.ui.pet.viewmodel.HealthAddVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.CalendarReminderUtils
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
 * Implements WheelPicker.OnItemSelectedListener so the year, month, day, hour and minute wheels
 * all report to the one onItemSelected, which decides from the picker whether the date or the time
 * changed.
 */
class HealthAddActivity : BaseActivity<HealthAddVm, PetHealthAddActivityBinding>(),
    WheelPicker.OnItemSelectedListener {

    var customView: View? = null
    var customTimeView: View? = null
    var wheelYear: WheelYearPicker? = null
    var wheelMouth: WheelMonthPicker? = null
    var wheelDay: WheelDayPicker? = null
    var wheelHour: WheelHourPicker? = null
    var wheelSecond: WheelSecondPivker? = null
    var popupWindow: PopupWindow? = null
    var popupWindowTime: PopupWindow? = null
    private var advance_dialog: PopupWindow? = null
    private var repeat_dialog: PopupWindow? = null
    /**
     * Working values while a popup is open; the dismiss listeners reset them to confirmedDate and
     * confirmedTime, so an unconfirmed popup leaves no trace. Each stays "" until its first
     * confirm.
     */
    var selectDate = ""
    var selectTime = ""
    private var confirmedDate = ""
    private var confirmedTime = ""
    var selectAdvance = ""
    var selectRepeat = ""
    var list_alert: ArrayList<String>? = null
    /**
     * Filled in initAdvanceData and read by addHealth, which matches the tvAdvance label against
     * it by position.
     */
    lateinit var alert: Array<String>
    var advanceId: Int = 0

    /**
     * Repeat labels; a label's index is the period code sent by addHealth and the index into the
     * calendar code table.
     */
    private val repeat = arrayOfNulls<String>(5)
    var repeatId: Int = 0
    private var advanceView: View? = null
    private var repeatView: View? = null
    /**
     * Pets returned by the picker for request 20; null until one returns, and drives both setPhoto
     * and the petIds field.
     */
    var mSelectPetList: List<PetInfo>? = null
    /**
     * Keys of the request map that addHealth fills and hands to the view model.
     */
    private val titleId = "titleId"
    private val mplanTime = "planTime"
    private val beforeTime = "beforeTime"
    private val period = "period"
    private val petIds = "petIds"
    private val remark = "remark"
    /**
     * This map is created once and kept across Save taps. A key set by an earlier attempt stays
     * unless a later pass overwrites it; `petIds` and `remark` are cleared on each pass.
     */
    private var map: HashMap<String, String>? = null
    /**
     * -1 means no theme has been picked yet, and addHealth refuses to save in that state;
     * onActivityResult overwrites it with the picked id.
     */
    private var theme_id = -1
    override fun getViewBinding(layoutInflater: LayoutInflater): PetHealthAddActivityBinding {
        return PetHealthAddActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): HealthAddVm {
        return ViewModelProvider(this).get(HealthAddVm::class.java)
    }

    /**
     * All four popups are full screen, so their own layouts supply any dimmed backdrop.
     * setDialogView must run before setTimeDialogView, because the latter dereferences wheelDay,
     * which setDialogView looks up.
     */
    override fun initView() {
        customView = layoutInflater.inflate(R.layout.pet_date_popup_window, null, false)
        popupWindow = PopupWindow(
            customView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        customTimeView =
            layoutInflater.inflate(R.layout.pet_time_popupwindow, null, false)
        popupWindowTime = PopupWindow(
            customTimeView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        advanceView =
            layoutInflater.inflate(R.layout.pet_advance_popupwindow, null, false)
        advance_dialog = PopupWindow(
            advanceView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        repeatView =
            layoutInflater.inflate(R.layout.pet_repeat_popupwindow, null, false)
        repeat_dialog = PopupWindow(
            repeatView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        map = HashMap()
        setDialogView()
        setTimeDialogView()

        // Keeps the character counter in step with every edit of the notes field.
        binding.notesEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setClick(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * Shows the note's length as the counter text; the empty case gives "0", the same as the
     * length would.
     */
    fun setClick(content: String) {
        if (content.isEmpty()) {
            binding.etNum1.text = "0"
        } else {
            binding.etNum1.text = content.length.toString()
        }

        AppLog.e("a0000  " + content)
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
     * Wires the screen's click handlers; it is the no-argument override, distinct from the String
     * overload that updates the counter.
     */
    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        /** 主题 **/
        binding.linearChangeHead.clickWithTrigger {
            // Request code 10 is matched in onActivityResult, where the picked theme name and id
            // come back.
            startActivityForResult(
                Intent(
                    this@HealthAddActivity,
                    HealthThemeListActivity::class.java
                ), 10
            )
        }

        /** 日期**/
        binding.reScheduleDater.clickWithTrigger {
            // Each opening resets the working date to today, so confirming without scrolling
            // yields today; the wheels themselves keep their last positions.
            this.selectDate = currentTimeString
            showPop(popupWindow, customView!!)
        }

        /** 时间**/
        binding.reTime.clickWithTrigger {
            // Seeds the working time as zero-padded "HH:mm" for now, e.g. "09:05", unlike the
            // unpadded text the wheels produce.
            this.selectTime = currentHHmmString
            showPop(popupWindowTime, customTimeView!!)
        }


        /** 提醒 **/
        binding.reAdvance.clickWithTrigger {
            showPop(advance_dialog, advanceView!!)
        }

        binding.reRepeat.clickWithTrigger {
            showPop(repeat_dialog, repeatView!!)
        }

        /** 关联宠物 **/
        binding.reAssociation.clickWithTrigger {
            // Request code 20 with from=health; the selected pets come back in onActivityResult.
            startActivityForResult(Intent(
                this@HealthAddActivity,
                AssociationPetActivity::class.java
            ).putExtra("from", "health"), 20)
        }

        binding.btSave.clickWithTrigger {
            // From Android 12 on, the save goes ahead only if exact alarms are allowed; otherwise
            // the system settings screen for that permission opens and nothing is saved on this
            // tap. Any exception here is swallowed, so the tap just does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    val mAlarmManager =
                        this@HealthAddActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    if (mAlarmManager.canScheduleExactAlarms()) {
                        crateHealth()
                    } else {
                        startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
                    }

                } catch (e: Exception) {

                }
            } else {
                crateHealth()
            }
        }
    }

    private fun crateHealth() {

        // SET_ALARM is needed for the AlarmClock intent in createAlarm. When it is not granted
        // this method only requests it with code 1; addHealth runs from here only when the
        // permission is already held.
        if(ActivityCompat.checkSelfPermission(this,"com.android.alarm.permission.SET_ALARM")!=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,arrayOf("com.android.alarm.permission.SET_ALARM"),1)
            AppLog.e("name==shuo11eeee申请")
        }else{
            addHealth()
        }

    }

    override fun initData() {
        this.list_alert = ArrayList()


        AppLog.e("mmkv===== ")


        // Both observers close the screen: the first only when the value is true, the second on
        // any emitted value.
        this.mViewModel?._isSucceed?.observe(this, Observer {
            AppLog.e("新增成功  $it")
            if (it) {
                finish()
            }
        })

        this.mViewModel?.isSucceed?.observe(this, Observer {
            AppLog.e("修改成功")
            finish()
        })

        // Both builders inflate into advanceView and repeatView, so initView must have run before
        // them.
        initAdvanceData()
        initRepeatData()
    }

    /**
     * Fills the shared map step by step and returns without any message at the first missing
     * piece: no theme, no confirmed date or time, no alert offset, or an empty repeat label. Only
     * after all of those checks does it add the calendar event and call the view model.
     */
    fun addHealth() {

        if (theme_id == -1) {
            return
        }
        map!!.let {
            it[titleId] = "$theme_id"
        }
        // Both values are "" until confirmed, because dismissing a popup restores the last
        // confirmed value.
        if (this.selectDate.isEmpty()||this.selectTime.isEmpty()) return

        // Builds the server's plan time from the confirmed text, e.g. "yyyy-MM-dd" plus " " plus
        // the wheel time.
        val timeStamp = AppUtils.Date2TimeStamp(
            this.selectDate + " " + this.selectTime,
            "yyyy-MM-dd HH:mm"
        )
        map!!.let {
            it[mplanTime] = timeStamp
        }
        // Maps the shown alert label to minutes before the event: alert[0] gives 0, alert[1] gives
        // 30, and any later index i gives (i - 1) * 60. The loop writes the same value on every
        // pass that matches.
        var name = binding.tvAdvance.text.toString()
        if (!StringUtils.isEmpty(name)) {
            var len = alert.size
            for (i in 0 until len) {
                if (name == alert[0]) {
                    map!!.let {
                        it[beforeTime] = "0"
                    }
                } else if (name == alert[1]) {
                    map!!.let {
                        it[beforeTime] = "30"
                    }
                } else if (name == alert[i]) {
                    // With three labels the only case reaching here is i = 2, which gives (2 - 1)
                    // * 60 = 60 minutes.
                    var id = "" + (i - 1) * 60
                    map!!.let {
                        it[beforeTime] = id
                    }
                }
            }
        }
        // Returns only when no offset has ever been stored; tvAdvance is filled only by the alert
        // popup's confirm.
        if (map!![beforeTime] == null) return

        name = binding.tvRepeat.text.toString()

        AppLog.e("name=== " + name + "....." + name.length)
        // tvRepeat gets text only from the repeat popup's confirm, so saving needs that popup
        // confirmed at least once.
        if(TextUtils.isEmpty(name)) return
        if (!StringUtils.isEmpty(name)) {
            // Each label compares against a fixed slot, so "period" becomes the index of the
            // matching label, 0 to 4.
            if (name == repeat[0]) {
                map!!.let {
                    it[period] = "0"
                }
            }
            if (name == repeat[1]) {
                map!!.let {
                    it[period] = "1"
                }
            }
            if (name == repeat[2]) {
                map!!.let {
                    it[period] = "2"
                }
            }
            if (name == repeat[3]) {
                map!!.let {
                    it[period] = "3"
                }
            }
            if (name == repeat[4]) {
                map!!.let {
                    it[period] = "4"
                }
            }

        }
        // Cleared first so that a pet list emptied since the last attempt does not resend older
        // ids.
        map!!.remove(petIds)
        if (mSelectPetList != null) {
            if (mSelectPetList!!.size > 0) {
                val arrayPet = ArrayList<String>()
                var k = 0
                // Collects the ids in list order and sends them as one JSON array string, e.g.
                // ["p1","p2"].
                for (petInfo in mSelectPetList!!) {
                    arrayPet.add(k++, petInfo.petId)
                }
                if (arrayPet.size > 0) {
                    val gson = Gson()
                    val arrayStr: String = gson.toJson(arrayPet)
                    if (!StringUtils.isEmpty(arrayStr))
                        map!!.let {
                            it[petIds] = arrayStr
                        }
                }

                AppLog.e("jinllll./.." + AppUtils.parseObjToJsonStr(arrayPet))
            }

        }
        var notesStr = binding.notesEt.text.toString()
        // Cleared first for the same reason: a note deleted since the last attempt must not be
        // resent.
        map!!.remove(remark)
        if (!StringUtils.isEmpty(notesStr))
            map!!.let {
                it[remark] = notesStr
            }
        // The system alarm takes its hour and minute from the wheels directly, not from the
        // selectTime text.
        var hourstr = wheelHour?.currentHour
        var secondstr = wheelSecond?.currentSecond

        name = binding.typeText.text.toString()
        AppLog.e("name=== " + name + "...." + hourstr + ">...." + map!![beforeTime] + "......" + map!![period])
        // A system alarm is set only when the chosen date is today; a later date relies on the
        // calendar event alone.
        if (this.selectDate == currentTimeString) {
            createAlarm(name, hourstr!!.toInt(), secondstr!!.toInt(), 1)
        }
        // The same instant as timeStamp, but as a number for the calendar event. For example, a
        // stored period of "3" picks code 5 from the table below.
        val planTime = AppUtils.Date2TimeStampL(
            this.selectDate + " " + this.selectTime,
            "yyyy-MM-dd HH:mm"
        )

        // The calendar event takes the same offset in minutes that goes to the server; the period
        // index (none, daily, weekly, every two weeks, monthly) maps to CalendarReminderUtils' codes.
        CalendarReminderUtils.addCalendarEvent(
            this,
            1567,
            name,
            "content",
            planTime,
            map!![beforeTime]!!.toInt(),
            intArrayOf(0, 1, 2, 5, 3)[map!![period]!!.toInt()],
            ""
        )

        // Sends the whole map, including keys kept from earlier attempts; the screen closes
        // through the observers set up in initData.
        mViewModel?.addHealth(this, map)
    }

    /**
     * Builds the repeat wheel and its confirm button; the order of the five labels fixes the
     * period codes used by addHealth.
     */
    fun initRepeatData() {
        val no = LangComm.getString("lang_key_427")
        val every_day = LangComm.getString("lang_key_729")
        val every_week2 = LangComm.getString("lang_key_974")
        val every_half_months = LangComm.getString("lang_key_975")
        val every_month = LangComm.getString("lang_key_976")

        repeat[0] = no
        repeat[1] = every_day
        repeat[2] = every_week2
        repeat[3] = every_half_months
        repeat[4] = every_month

        // The default equals repeat[0], so confirming without scrolling shows the first label.
        selectRepeat = LangComm.getString("lang_key_427")

        // Scrolling only updates selectRepeat; the label reaches tvRepeat only on confirm.
        val wheelMouth = repeatView!!.findViewById<WheelPicker>(R.id.health_wheel_repeat).also {
            it.data = repeat.toMutableList()
            it.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
                override fun onItemSelected(picker: WheelPicker?, data: Any, position: Int) {
                    val timeStr = data as String
                    selectRepeat = timeStr
                    AppLog.e("===repeat=============" + "$data---timeStr:$timeStr---position:$position")
                }
            })
        }
        val cancel = repeatView!!.findViewById<TextView>(R.id.dialog_cancel)
        val confirm = repeatView!!.findViewById<TextView>(R.id.dialog_confirm)
        val tvTitle = repeatView!!.findViewById<TextView>(R.id.dialog_title)
        cancel.text = LangComm.getString("lang_key_35")
        confirm.text = LangComm.getString("lang_key_59")
        tvTitle.text = LangComm.getString("lang_key_426")
        // The cancel label is set, but no click handler is attached to it here; dismissal
        // otherwise goes through the touch listener from showPop.
        confirm.setOnClickListener {
            repeat_dialog!!.dismiss()
            binding.tvRepeat.text = selectRepeat
        }
    }


    /**
     * Builds the alert-offset wheel. The list order must match addHealth's mapping: on time, then
     * the 30 variant, then the 1 variant.
     */
    fun initAdvanceData() {

        val on_time = LangComm.getString("lang_key_425")
        // list_alert comes from initData; this runs only after that assignment.
        list_alert!!.add(on_time)
        selectAdvance = LangComm.getString("lang_key_425")

        val str2 = LangComm.getString("lang_key_972")
        // The localized template receives 30 and then 1 through String.format; if the 30 entry
        // formats to empty it is left out, and the later entries move up one index.
        val res_third = String.format(str2, 30)
        if (!StringUtils.isEmpty(res_third)) {
            list_alert!!.add(res_third)
        }
        val five_hours_ahead = LangComm.getString("lang_key_973")
        val res_four = String.format(five_hours_ahead, 1)
        list_alert!!.add(res_four)

        // Snapshot used both as the wheel data and by addHealth's label matching.
        alert = list_alert!!.toTypedArray()

        val wheelMouth = advanceView!!.findViewById<WheelPicker>(R.id.health_wheel_advance).also {
            it.data = alert.toMutableList()
            it.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
                override fun onItemSelected(picker: WheelPicker?, data: Any, position: Int) {
                    val timeStr = data as String
                    selectAdvance = timeStr
                    AppLog.e("================" + "$data---timeStr:$timeStr---position:$position")
                }
            })
        }

        val cancel = advanceView!!.findViewById<TextView>(R.id.dialog_cancel)
        val confirm = advanceView!!.findViewById<TextView>(R.id.dialog_confirm)
        val tvTitle = advanceView!!.findViewById<TextView>(R.id.dialog_title)
        cancel.text = LangComm.getString("lang_key_35")
        confirm.text = LangComm.getString("lang_key_59")
        tvTitle.text = LangComm.getString("lang_key_424")
        // Only confirm copies selectAdvance to tvAdvance, which addHealth reads.
        confirm.setOnClickListener {
            advance_dialog!!.dismiss()
            binding.tvAdvance.text = selectAdvance
        }
    }

    /**
     * Looks up the hour and minute wheels, seeds them from the current time, and sets the confirm
     * logic. It needs wheelDay from setDialogView, or the !! throws.
     */
    private fun setTimeDialogView() {
        if (customTimeView == null) return
        wheelHour = customTimeView!!.findViewById(R.id.health_wheel_hour)
        wheelSecond = customTimeView!!.findViewById(R.id.health_wheel_second)
        val d = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm")
        // "yyyy-MM-dd-HH-mm" splits into five fields, so positions 2, 3 and 4 are the day of
        // month, the hour and the minute.
        val data = sdf.format(d).split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
        val year = data[2].toInt()
        val mouth = data[3].toInt()
        val day = data[4].toInt()
        // wheelDay receives the day of month, wheelHour the hour and wheelSecond the minute, all
        // through setSelectedDay.
        wheelDay!!.setSelectedDay(year)
        wheelHour!!.setSelectedDay(mouth)
        wheelSecond!!.setSelectedDay(day)
        wheelHour!!.setOnItemSelectedListener(this)
        wheelSecond!!.setOnItemSelectedListener(this)
        // Any dismissal, including a touch on the backdrop, resets the working time to the last
        // confirmed one.
        popupWindowTime?.setOnDismissListener { selectTime = confirmedTime }
        val cancel = customTimeView!!.findViewById<TextView>(R.id.dialog_cancel)
        val confirm = customTimeView!!.findViewById<TextView>(R.id.dialog_confirm)
        val tvTitle = customTimeView!!.findViewById<TextView>(R.id.dialog_title)
        cancel.text = LangComm.getString("lang_key_35")
        confirm.text = LangComm.getString("lang_key_59")
        tvTitle.text = LangComm.getString("lang_key_423")
        // The minute difference is only logged; confirm accepts any non-empty time, including one
        // earlier today.
        confirm.setOnClickListener {
            val currentHHmm = currentHHmmString
            val time = getDistanceTimeHHmm(currentHHmm, selectTime)
            AppLog.e("选择时间time=== " + selectTime + "...." + currentHHmm + ">....." + time)
            if (!StringUtils.isEmpty(selectTime)) {
                confirmedTime = selectTime
                popupWindowTime!!.dismiss()
                binding.tvTime.text = selectTime
            }
        }
    }

    /**
     * Sets up the date popup: year, month and day wheels defaulted to today, localized labels, and
     * a confirm that rejects past dates.
     */
    private fun setDialogView() {
        if (customView == null) return
        this.wheelYear = customView!!.findViewById(R.id.health_wheel_year)
        this.wheelMouth = customView!!.findViewById(R.id.health_wheel_mouth)
        this.wheelDay = customView!!.findViewById(R.id.health_wheel_day)
        setDefultTime()
        val cancel = customView!!.findViewById<TextView>(R.id.dialog_cancel)
        val confirm = customView!!.findViewById<TextView>(R.id.dialog_confirm)
        val tvTitle = customView!!.findViewById<TextView>(R.id.dialog_title)

        cancel.text = LangComm.getString("lang_key_35")
        confirm.text = LangComm.getString("lang_key_59")
        tvTitle.text = LangComm.getString("lang_key_422")

        wheelYear?.setOnItemSelectedListener(this)
        wheelMouth?.setOnItemSelectedListener(this)
        wheelDay?.setOnItemSelectedListener(this)
        // Any dismissal resets the working date to the last confirmed one, "" before the first
        // confirm.
        popupWindow?.setOnDismissListener { selectDate = confirmedDate }
        confirm.setOnClickListener {
            val currentTimeString = currentTimeString
            val time = getDistanceTimemin(currentTimeString, selectDate)
            AppLog.e("选择时间=== " + selectDate + "...." + currentTimeString + ">....." + time)
            // getDistanceTimemin gives whole days from today to the chosen date, so today gives 0
            // and passes, yesterday gives -1 and is rejected, and the popup stays open.
            if (!StringUtils.isEmpty(selectDate) && time >= 0) {
                val dateToWeek = dateToWeek(selectDate)
                confirmedDate = selectDate
                popupWindow!!.dismiss()
                binding.tvDate.text = "$selectDate $dateToWeek"
            }
        }
    }

    /**
     * Selects today's month and day and limits the year wheel to this year through 20 years on.
     */
    private fun setDefultTime() {
        val year = SimpleDateFormat("yyyy").format(
            Date()
        ).toInt()
        val mouth = SimpleDateFormat("MM").format(
            Date()
        ).toInt()
        val day = SimpleDateFormat("dd").format(
            Date()
        ).toInt()
        // For a current year Y the year wheel offers Y to Y + 20 only, so past years cannot be
        // picked.
        wheelYear!!.setYearFrame(year, year + 20)
        wheelMouth!!.setSelectedMonth(mouth)
        wheelDay!!.setSelectedDay(day)
    }

    /**
     * Parses with the given pattern and returns epoch milliseconds as text, or "" when parsing
     * throws.
     */
    fun Date2TimeStamp(dateStr: String?, format: String?): String {
        try {
            val sdf = SimpleDateFormat(format)
            return sdf.parse(dateStr).time.toString() + ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Shows the popup anchored to the bottom of the health_add root, focusable and closable by an
     * outside touch.
     */
    private fun showPop(popupWindow: PopupWindow?, view: View) {
        popupWindow?.let { it1 ->
            it1.isFocusable = true
            it1.isOutsideTouchable = true
            it1.showAtLocation(findViewById<View>(R.id.health_add), Gravity.BOTTOM, 0, 0)
            // A touch that reaches the popup's root view dismisses it; returning false leaves the
            // event unconsumed.
            view.setOnTouchListener { view, motionEvent ->
                if (it1 != null && it1.isShowing) {
                    it1.dismiss()
                }
                false
            }
        }

    }

    /**
     * Scans the whole list, so when an id repeats the last match wins. A null match makes the
     * gender text empty to TextUtils.isEmpty and skips the block; otherwise "male" and "female"
     * map to localized labels and any other value stays as is.
     */
    private fun setUser(pid: String, its: List<PetInfo>) {
        var user: PetInfo? = null
        for (i in its.indices) {
            if (pid == its[i].petId) {
                user = its[i]
            }
        }
        if (!TextUtils.isEmpty(user?.gender)) {
            val gender: String = if (user?.gender.equals("male")) {
                LangComm.getString("lang_key_439")
            } else {
                val genderText = if (user?.gender.equals("female")) {
                    LangComm.getString("lang_key_438")
                } else {
                    user?.gender
                }
                genderText.toString()
            }
        }
    }

    /**
     * Only result code 101 is handled; any other result leaves the theme and the pets unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.e("选择返回==== " + requestCode + "......" + resultCode)
        if (requestCode == 10 && resultCode == 101) {//返回主题修改
            if (data != null) {
                val theme = data.getStringExtra("theme")
                // A missing "id" extra yields -1, which keeps addHealth blocked.
                theme_id = data.getIntExtra("id", -1)
                binding.typeText.text = theme
                AppLog.e("选择返回==== " + theme + "......" + theme_id)
            }

        }
        if (requestCode == 20 && resultCode == 101) {
            if (data != null) {
                val bundle: Bundle? = data.extras
                // The list arrives under "select_country" and is cast unchecked to List<PetInfo>;
                // setPhoto then refreshes the avatars.
                mSelectPetList = bundle?.get("select_country") as List<PetInfo>
                setPhoto()
                AppLog.e("选择返回=mSelectPetList=== " + AppUtils.parseObjToJsonStr(mSelectPetList))
            }
        }

    }

    /**
     * A date wheel change rebuilds `selectDate` and a time wheel change rebuilds `selectTime`;
     * closing a popup without confirming restores the confirmed value. Month and day are
     * zero-padded to fit "yyyy-MM-dd", so 3 becomes "03"; hour and minute are not padded here.
     */
    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        val year = wheelYear?.currentYear.toString() + ""
        var mouth = if (wheelMouth!!.currentMonth < 10) "0" + wheelMouth?.currentMonth else wheelMouth?.currentMonth.toString()
        val day = if (wheelDay!!.currentDay < 10) "0" + wheelDay?.currentDay else wheelDay?.currentDay.toString()
        val hour = wheelHour?.currentHour
        val second = wheelSecond?.currentSecond

        val ymd = "$year-$mouth-$day"
        val hms = "$hour:$second"
        // Hour and minute wheels rebuild only the time, and every other wheel rebuilds only the
        // date. For example, hour 9 and minute 5 give "9:5", which the lenient SimpleDateFormat
        // parse of "HH:mm" still accepts.
        if (picker == wheelHour || picker == wheelSecond) this.selectTime = hms else this.selectDate = ymd
    }

    /**
     * Returns the localized weekday name; on a parse failure the calendar keeps the current time,
     * so today's weekday is returned.
     */
    fun dateToWeek(datetime: String?): String {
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
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7, so subtracting 1 gives indexes 0 to 6, and index
        // 0 is the SUNDAY slot.
        var w = cal[Calendar.DAY_OF_WEEK] - 1
        if (w < 0) w = 0
        return weekDays[w]
    }


    /**
     * Recomputed on every read as today's "yyyy-MM-dd" in the default locale; it is compared with
     * selectDate in addHealth.
     */
    val currentTimeString: String
        get() {
            val current = Date()
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return df.format(current)
        }


    /**
     * Recomputed on every read as the current "HH:mm".
     */
    val currentHHmmString: String
        get() {
            val current = Date()
            val df = SimpleDateFormat("HH:mm", Locale.getDefault())
            return df.format(current)
        }

    /**
     * Returns whole days from str1 to str2, both parsed as "yyyy-MM-dd"; it returns 0 when either
     * fails to parse.
     */
    fun getDistanceTimemin(str1: String?, str2: String): Int {
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        var one: Date
        var two: Date
        var days = 0L
        var hours: Long
        var min: Long
        var sec: Long
        try {
            val t = Calendar.getInstance()
            t.timeZone = TimeZone.getTimeZone("GMT+8:00")
            one = df.parse(str1)
            t.time = one
            two = df.parse(str2)
            // Long division truncates toward zero, so two dates three days apart give 3, or -3
            // when reversed.
            days = (two.time - one.time) / (24 * 60 * 60 * 1000)
            hours = (two.time - one.time) / (60 * 60 * 1000)
            min = (two.time - one.time) / (60 * 1000)
            sec = (two.time - one.time) / 1000
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return days.toInt()
    }

    /**
     * Returns the minutes part, within the hour, of the gap between two "HH:mm" times; it returns
     * 0 when parsing fails.
     */
    fun getDistanceTimeHHmm(str1: String?, str2: String): Int {
        val df: DateFormat = SimpleDateFormat("HH:mm")
        var one: Date
        var two: Date
        var days: Long
        var hours: Long
        var min = 0L
        var sec: Long
        try {
            val t = Calendar.getInstance()
            t.timeZone = TimeZone.getTimeZone("GMT+8:00")
            one = df.parse(str1)
            t.time = one
            two = df.parse(str2)
            days = (two.time - one.time) / (24 * 60 * 60 * 1000)
            hours = (two.time - one.time) / (60 * 60 * 1000)
            // Subtracts the whole days and hours, leaving minutes within the hour. For 09:10 to
            // 11:45 the total is 155 minutes and the hours are 2, so 155 − 120 = 35.
            min = (two.time - one.time) / (60 * 1000) - days * 24 * 60 - (hours - days * 24) * 60
            sec = (two.time - one.time) / 1000
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return min.toInt()
    }

    /**
     * Asks the system clock app to set an alarm at the given hour and minute with the message,
     * vibration and a ringtone URI, skipping its UI.
     */
    private fun createAlarm(message: String?, hour: Int, minutes: Int, resId: Int) {
        val arrayList: java.util.ArrayList<Int> = java.util.ArrayList()
        val week = dateToWeek(selectDate)
        arrayList.add(Calendar.MONDAY)
        arrayList.add(Calendar.TUESDAY)
        arrayList.add(Calendar.THURSDAY)
        arrayList.add(Calendar.FRIDAY)
        arrayList.add(Calendar.SATURDAY)
        val alertRingUri: Uri = Uri.parse("android.resource://" + application.packageName + "/" + resId)
        val intent: Intent = Intent(AlarmClock.ACTION_SET_ALARM)
            .putExtra(AlarmClock.EXTRA_HOUR, hour)
            .putExtra(AlarmClock.EXTRA_MINUTES, minutes)
            .putExtra(AlarmClock.EXTRA_MESSAGE, message)
            .putExtra(AlarmClock.EXTRA_VIBRATE, true)
            .putExtra(AlarmClock.EXTRA_RINGTONE, alertRingUri)
            .putExtra(AlarmClock.EXTRA_SKIP_UI, true)

        // Starts the intent only if an activity resolves it, so a device without a clock app
        // simply gets no alarm.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Shows up to three pet avatars from mSelectPetList. It must only run after that list is set,
     * as onActivityResult does.
     */
    fun setPhoto() {
        if (mSelectPetList!!.isEmpty()) {
            binding.itemHealthIvOne.visibility = View.GONE
            binding.itemHealthIvTwo.visibility = View.GONE
            binding.itemHealthIvThree.visibility = View.GONE
            binding.moreImg.visibility = View.GONE
        } else {
            binding.itemHealthIvOne.visibility = View.VISIBLE
            binding.moreImg.visibility = View.GONE
            // A null portrait passes "" so that ImageUtil falls back to the placeholder icon.
            if (mSelectPetList!![0].portrait == null) {
                ImageUtil.getCircleImageToIv(
                    binding.itemHealthIvOne,
                    "",
                    R.mipmap.pet_placeholder_icon
                )
            } else {
                ImageUtil.getCircleImageToIv(
                    binding.itemHealthIvOne,
                    mSelectPetList!![0].portrait,
                    R.mipmap.pet_placeholder_icon
                )
            }
            // One pet shows one avatar, two pets show two, and three show three. More than three
            // show the first two plus moreImg.
            if (mSelectPetList!!.size == 1) {
                binding.itemHealthIvTwo.visibility = View.GONE
                binding.itemHealthIvThree.visibility = View.GONE
            } else if (mSelectPetList!!.size == 2) {
                binding.itemHealthIvTwo.visibility = View.VISIBLE
                binding.itemHealthIvThree.visibility = View.GONE
                // With exactly two pets, a missing second portrait uses GlideUtils' bordered local
                // placeholder instead of ImageUtil.
                if (mSelectPetList!![1].portrait == null) {
                    GlideUtils.setRoundImageWithBorderByLocal(
                        this@HealthAddActivity,
                        binding.itemHealthIvTwo, R.mipmap.pet_placeholder_icon, R.color.app_white,
                        1
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!![1].portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            } else if (mSelectPetList!!.size == 3) {
                binding.itemHealthIvTwo.visibility = View.VISIBLE
                binding.itemHealthIvThree.visibility = View.VISIBLE
                if (mSelectPetList!![1].portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!![1].portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
                if (mSelectPetList!![2].portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvThree,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvThree,
                        mSelectPetList!![2].portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            } else if (mSelectPetList!!.size > 3) {
                // The third slot is hidden and moreImg stands for the remaining pets.
                binding.itemHealthIvTwo.visibility = View.VISIBLE
                binding.itemHealthIvThree.visibility = View.GONE
                binding.moreImg.visibility = View.VISIBLE
                if (mSelectPetList!![1].portrait == null) {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        "",
                        R.mipmap.pet_placeholder_icon
                    )
                } else {
                    ImageUtil.getCircleImageToIv(
                        binding.itemHealthIvTwo,
                        mSelectPetList!![1].portrait,
                        R.mipmap.pet_placeholder_icon
                    )
                }
            }
        }
    }

}
