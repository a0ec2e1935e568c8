/*
 * Shows a month calendar above a draggable bottom sheet that holds the feed record list and the
 * feed totals, both filled from LiveData in F11UnrealRecordVm. initView builds the calendar
 * through setCalendar, asks the view model for the first records, then after layout sizes the
 * sheet so the title and one calendar row stay visible. getRowH turns the chosen day into the
 * pixel offset of its week row. The sheet callback scrolls the calendar to that offset when the
 * sheet expands and back to the top when it collapses.
 */
package com.selnerel.platform.ui.home.unreal.ui.f11

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityFeedRecordBinding
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils
import com.selnerel.platform.ui.device.feeder.f10.adapter.RecorderAdapter
import com.selnerel.platform.ui.home.unreal.vm.F11UnrealRecordVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH

class F11UnrealFeedRecordActivity : BaseActivity<F11UnrealRecordVm, ActivityFeedRecordBinding>() {
    private lateinit var adapter: RecorderAdapter
    //当前显示月份的日历
    var calendar: Calendar = Calendar.getInstance()

    //拖动控件
    private lateinit var behavior: BottomSheetBehavior<*>

    /**
     * Both values are written inside post callbacks, so they read 0 until the calendar has been
     * laid out, and an expand before then scrolls to the top.
     */
    private var calendarH = 0//控件总高度
    private var rowH = 0//选中日期所在行的滚动偏移

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeedRecordBinding {
        return ActivityFeedRecordBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): F11UnrealRecordVm {
        return ViewModelProvider(this)[F11UnrealRecordVm::class.java]
    }

    override fun initView() {
        adapter = RecorderAdapter()
        binding.recycler.adapter = adapter
        adapter.setEmptyView(R.layout.lay_empty)

        // setCalendar must run first, because it pins calendar to the 1st of the month and the row
        // count below relies on that.
        setCalendar()
        mViewModel?.firstGetFeedRecord()
        behavior = BottomSheetBehavior.from(binding.linearBottom)
        // Manual scrolling is off, so the calendar area moves only through the scrollTo calls in
        // the bottom sheet callback.
        binding.scro.setScrollingEnabled(false)
        val week= calendar.getActualMaximum(DAY_OF_MONTH)
        // Rows from the day count and the weekday of the 1st, with weeks starting on Sunday.
        val row = Math.ceil((week + calendar.get(Calendar.DAY_OF_WEEK) - 1) / 7.0).toInt()//计算一个月一共几行
        // Heights are read in post so the views have been measured. For example, a 30-day month
        // starting on Sunday gives ceil(30/7)=5 rows, so a 500 px calendar has 100 px per row, and
        // the sheet gets the container height minus titleH and that one row.
        binding.ca.post {
            val caH=binding.ca.height
            val titleH= DensityUtil.px2dip(this,120.0f)
            calendarH= binding.calendar.height
            val calendarOneH=calendarH/row//日历中一行日历的高度
            val params=binding.linearBottom.layoutParams
            params.height=caH-(titleH+calendarOneH)
            binding.linearBottom.layoutParams=params
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCalendar() {
        val date = CalendarUtil.getCurrentDate()
        binding.tvDate.text = date[0].toString() + "-" + date[1]
        binding.calendar.setShowHoliday(false)
        binding.calendar.setShowTerm(false)
        binding.calendar.setShowLunar(false)

        // Pages run from January 2016 to the month from getStringTitleDate, and the view opens on
        // the current month with today selected.
        binding.calendar.setStartEndDate("2016.1", CalendarUtil.getStringTitleDate())
            .setDisableStartEndDate("2016.1.1", CalendarUtil.getStringCurrentDate())
            .setInitDate(date[0].toString() + "." + date[1])
            .setSingleDate((date[0].toString() + "." + date[1]) + "." + date[2]).init()
        MyCalendarUtils.saveCacheSolarData(this, date)

        // 行计算需要从当月1号的星期开始
        calendar.set(DAY_OF_MONTH, 1)
        val week= calendar.getActualMaximum(DAY_OF_MONTH)
        getRowH(date[2].toDouble(), week)

    }

    /**
     * Computes the zero-based row of day in the month held by calendar, whose DAY_OF_MONTH must
     * already be 1. For example, if the 1st is a Wednesday (DAY_OF_WEEK 4) and day is 15, the grid
     * position is 3+15=18 and the row is ceil(18/7)-1=2. A 31-day month has ceil(34/7)=5 rows, so
     * a 500 px calendar gives rowH=100*2=200.
     */
    private fun getRowH(day: Double, dayCount: Int) {
        val week=calendar.get(Calendar.DAY_OF_WEEK)-1 +day//加上月初空出的位置后的日期序号
        val d = Math.ceil(week / 7.0) - 1
        val row = Math.ceil((dayCount + calendar.get(Calendar.DAY_OF_WEEK) - 1) / 7.0).toInt()
        // The height is read after layout, so rowH is updated later and not before getRowH
        // returns.
        binding.calendar.post {
            calendarH = binding.calendar.height
            val calendarOneH = calendarH / row
            rowH = (calendarOneH * d).toInt()
        }
    }

    override fun initLanguage() {
        // All three unit labels share one language key.
        binding.tvTotalUnit.text= LangComm.getString("lang_key_488")
        binding.tvPlanUnit.text= LangComm.getString("lang_key_488")
        binding.tvHandUnit.text= LangComm.getString("lang_key_488")
        binding.tv1.text= LangComm.getString("lang_key_1133")
        binding.tv2.text= LangComm.getString("lang_key_764")
        binding.tv3.text= LangComm.getString("lang_key_765")
        binding.recordTe.text= LangComm.getString("lang_key_758")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        // Keeps the year-month title in step with the swiped page and leaves the selection and
        // rowH unchanged.
        binding.calendar.setOnPagerChangeListener { dates -> binding.tvDate.text = dates[0].toString() + "-" + dates[1] }

        // The lambda's calendar is the picked day and shadows the field, so the field is reached
        // as this.calendar below.
        binding.calendar.setOnSingleChooseListener { view, calendar ->
            val date = intArrayOf(
                calendar.solar[0],
                calendar.solar[1],
                calendar.solar[2]
            )
            MyCalendarUtils.saveCacheSolarData(this, date)
            AppLog.Loge("日期：", "" + date[0] + date[1] + date[2])
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val timetemp =
                ("" + calendar.solar[0] + "-" + calendar.solar[1] + "-" + calendar.solar[2] + " "
                        + "00:00:00")
            val long_time: Long = format.parse(timetemp).time
            val tzSec = AppUtils.getTzSec().toString()
            val end = AppUtils.timeDate(long_time, "yyyy-MM-dd")
            // Calendar months are zero-based, hence the minus one, and day 1 makes getRowH start
            // from the weekday of the month's 1st.
            this.calendar.set(calendar.solar[0], calendar.solar[1] - 1, 1)
            val maxDay = this.calendar.getActualMaximum(DAY_OF_MONTH)
            getRowH(calendar.solar[2].toDouble(), maxDay)
            // Expanding makes the sheet callback scroll the calendar by rowH.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        behavior.setBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    binding.scro.scrollTo(0, rowH)
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    binding.scro.scrollTo(0, 0)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun initData() {
        mViewModel?.recordData?.observe(this) {
            adapter.setList(it)
        }
        mViewModel?.countBean?.observe(this){
            binding.tvTotalCount.text="${it.totalFeed}"
            binding.tvHandCount.text="${it.handFeed}"
            binding.tvPlanCount.text="${it.planFeed}"
        }
        // Shows the progress dialog with the message while loading is reported and dismisses it
        // otherwise.
        mViewModel?.isLoading()?.observe(this){
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }
    }
}
