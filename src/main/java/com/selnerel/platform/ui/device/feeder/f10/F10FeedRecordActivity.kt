/*
 * Shows a device's feed records by date: a month calendar at the top and a bottom sheet below it
 * holding a record list and three feed counts. Startup first checks the device code from the
 * intent, then loads the current day's records, sizes the sheet after layout and asks the view
 * model for data whose LiveData updates the list, counts and progress dialog. Picking a day caches
 * it, computes which calendar row it sits in, reloads records for that date and expands the sheet.
 * The `rowH` offset is shared between the date pick and the sheet callback, which scrolls the
 * calendar so the chosen row stays visible above the expanded sheet.
 */
package com.selnerel.platform.ui.device.feeder.f10

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityFeedRecordBinding
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils
import com.selnerel.platform.ui.device.feeder.f10.adapter.RecorderAdapter
import com.selnerel.platform.ui.device.feeder.f10.authorize.AuthorizeActivity
import com.selnerel.platform.ui.device.feeder.vm.RecordVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.ceil

class F10FeedRecordActivity:BaseActivity<RecordVm,ActivityFeedRecordBinding>() {
    override fun getViewModel(): RecordVm =ViewModelProvider(this)[RecordVm::class.java]
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityFeedRecordBinding =ActivityFeedRecordBinding.inflate(layoutInflater)
    /**
     * Read from the intent; without it the screen closes at once, and every record request is sent
     * for this code.
     */
    private var deviceCode:String?=null
    /**
     * When true, the status bar height is also taken off the bottom sheet height.
     */
    private var setDefaultHeight:Boolean=false
    /**
     * Pixel height of the calendar view, set after layout.
     */
    private var calendarH:Int =0
    /**
     * Scroll offset in pixels of the top of the selected date's row; used when the sheet expands.
     */
    private var rowH:Int=0
    private lateinit var adapter: RecorderAdapter;

    override fun initView() {
        deviceCode=intent.getStringExtra(AuthorizeActivity.DEVICECODE)
        setDefaultHeight= intent.getBooleanExtra(SET_DEFAULT_HEIGHT,false)
        if (TextUtils.isEmpty(deviceCode)){
            finish()
            return

        }
        adapter= RecorderAdapter()
        binding.recycler.adapter=adapter
        adapter.setEmptyView(R.layout.lay_empty)
        setCalendar()
        // Initial load for the current date, sent with the device's time zone offset from
        // `AppUtils.getTzSec()`.
        mViewModel?.firstGetFeedRecord(this,deviceCode!!,"${AppUtils.getTzSec()}")
        //设置日历高度
        behavior= BottomSheetBehavior.from(binding.linearBottom)
        // The calendar is moved only by code, through the bottom sheet callback, not by user
        // drags.
        binding.scro.setScrollingEnabled(false)
        val actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Row count from the day count and the weekday of the 1st, with weeks starting on Sunday.
        val ceil = ceil((actualMaximum + calendar.get(Calendar.DAY_OF_WEEK) - 1) / 7.0).toInt()

        // Heights are zero until layout, so the sizing runs in a posted task.
        binding.ca.post {
            val calendarH= binding.ca.height
            val calendarRowH=  DensityUtil.px2dip(this,120.0F)
            val calendarViewH= binding.calendar.height
            this.calendarH=calendarViewH
            // This local `rowH` is one row's height and is separate from the `rowH` field, which
            // is a scroll offset.
            val rowH=calendarViewH/ceil
            val top= if (setDefaultHeight) DensityUtil.getStateBarHeight(this) else 0
            val layoutParams: ViewGroup.LayoutParams = binding.linearBottom.layoutParams
            // The sheet fills the container minus the converted 120 value, one calendar row and
            // the optional status bar height, so that much of the calendar stays visible above it.
            layoutParams.height=calendarH- (calendarRowH+rowH+top)
            binding.linearBottom.layoutParams=layoutParams

        }
    }

    private fun setCalendar() {
        val nowDate: IntArray = CalendarUtil.getCurrentDate()
        val ds = "" + nowDate[0] + "-" + nowDate[1]
        binding.tvDate.text = ds
        binding.calendar.setShowHoliday(false)
        binding.calendar.setShowTerm(false)
        binding.calendar.setShowLunar(false)
        binding.calendar.setStartEndDate("2016.1", CalendarUtil.getStringTitleDate())
            .setDisableStartEndDate("2016.1.1", CalendarUtil.getStringCurrentDate())
            .setInitDate("" + nowDate[0] + "." + nowDate[1])
            .setSingleDate("" + nowDate[0] + "." + nowDate[1] + "." + nowDate[2]).init()

        MyCalendarUtils.saveCacheSolarData(this, nowDate)
        val actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // `getRowH` reads the weekday from `calendar`, so it must first point at the 1st of the
        // shown month.
        calendar.set(nowDate[0], nowDate[1] - 1, 1)
        getRowH(nowDate[2].toDouble(),actualMaximum)


    }
    /**
     * Shared by `setCalendar`, `initView` and the date pick; it is reset to the 1st of a month
     * before each row calculation.
     */
    var calendar: Calendar = Calendar.getInstance()
    private var behavior: BottomSheetBehavior<*>?=null
    /**
     * `day` is the day of the month and `totalDay` is the month's length; the result goes into
     * `rowH` only after the calendar view has been laid out.
     */
    private fun getRowH(day:Double,totalDay:Int){
        //按周日至周六排列，求出所选日期所在的行
        //日期对应的开始位置
        val week=calendar.get(Calendar.DAY_OF_WEEK)
        // Zero-based row of the day. Example: a month whose 1st is a Wednesday (week 4), day 10:
        // ceil(13/7) − 1 = 1, the second row.
        val chooseDateRow=ceil((day+(week-1))/7)-1 //计算出在第几行

        //日历行数
        val ceil = ceil((totalDay + (week - 1)) / 7.0).toInt()
        binding.calendar.post {
            calendarH= binding.calendar.height
            // Row height times row index. Example: a height of 600 over 5 rows with row 1 gives an
            // offset of 120.
            this.rowH=((calendarH/ceil)* chooseDateRow).toInt()
        }
    }

    override fun initLanguage() {
        binding.tvTotalUnit.text=LangComm.getString("lang_key_488")
        binding.tvPlanUnit.text=LangComm.getString("lang_key_488")
        binding.tvHandUnit.text=LangComm.getString("lang_key_488")

        binding.tv1.text=LangComm.getString("lang_key_1133")
        binding.tv2.text=LangComm.getString("lang_key_764")
        binding.tv3.text=LangComm.getString("lang_key_765")
        binding.recordTe.text=LangComm.getString("lang_key_758")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        // `it` holds year and month of the newly shown page and updates the title.
        binding.calendar.setOnPagerChangeListener {
            val s = it[0].toString() + "-" + it[1]
            binding.tvDate.text = s
        }

        binding.calendar.setOnSingleChooseListener { _, bean ->
            val oldsolar: IntArray = bean.solar
            // Copies the first three values (year, month, day) into a new array before caching.
            val solars = intArrayOf(oldsolar[0], oldsolar[1], oldsolar[2])
            MyCalendarUtils.saveCacheSolarData(this, solars)
            AppLog.Loge("日期：", "" + solars[0] + solars[1] + solars[2])
            // Midnight of the picked day, parsed in the device's default time zone, becomes the
            // date string sent with the request.
            val datestart: String = solars[0].toString() + "-" + solars[1] + "-" + solars[2] + " 00:00:00"
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val ts = format.parse(datestart).time
            val tzSec= AppUtils.getTzSec().toString()
            val timeDate: String = AppUtils.timeDate(ts, "yyyy-MM-dd")

            // Month index is zero-based, so 1 is subtracted from the picked month.
            calendar.set(solars[0], solars[1] - 1, 1)
            val actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            getRowH(solars[2].toDouble(),actualMaximum)
            deviceCode?.let { mViewModel?.getFeedRecord(this,it,tzSec,timeDate.toString()) }
            // Expanding the sheet triggers the callback below, which scrolls to the row just
            // computed.
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        }

        // `behavior` is assigned in `initView`, so this callback is only registered if that has
        // already run.
        behavior?.setBottomSheetCallback(object :BottomSheetBehavior.BottomSheetCallback(){
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState){
                    BottomSheetBehavior.STATE_COLLAPSED->{
                        binding.scro.scrollTo(0,0)
                    }
                    BottomSheetBehavior.STATE_EXPANDED->{
                        // Scrolls the calendar so the selected row's top sits at the top of the
                        // visible area.
                        binding.scro.scrollTo(0,rowH)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })
    }

    override fun initData() {
        // Each record result replaces the whole list; an empty list shows the empty layout.
        mViewModel?.recordData?.observe(this){
            adapter.setList(it.records)
        }

        mViewModel?.countBean?.observe(this){
            binding.tvTotalCount.text="${it.totalFeed}"
            binding.tvHandCount.text="${it.handFeed}"
            binding.tvPlanCount.text="${it.planFeed}"
        }
        // Shows or hides the shared progress dialog while the view model loads.
        mViewModel?.isLoading()?.observe(this){
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        }
    }
    companion object{
        /**
         * Intent extra key read in `initView`.
         */
        val SET_DEFAULT_HEIGHT="setDefaultHeight"
    }
}
