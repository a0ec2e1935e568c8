/*
 * Shows one device's location history for a single day on a map and lets the user step through the
 * recorded points. initView reads the device code, sets strTime to today and requests that day's
 * history. The calendar dialog and the previous and next day buttons change strTime and request
 * the history again. Each historyLocation emission rebuilds the bottom seek bar and jumps to the
 * last point. selectPos is a 1-based point index shared by the seek bar, the point buttons and
 * marker clicks, and selectMarkPosition turns it into a list entry, a time label, button tints and
 * a setMarker call.
 */
package com.selnerel.platform.ui.home.unreal.ui.c9

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HistoryLocationBean
import com.selnerel.platform.databinding.ActC5TrackBinding
import com.selnerel.platform.selfview.BottomDialogCalender
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils
import com.selnerel.platform.ui.home.unreal.vm.C9UnrealTrackVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.warkiz.widget.IndicatorSeekBar
import java.text.SimpleDateFormat
import java.util.Date

class C9UnrealTrackAct : BaseActivity<C9UnrealTrackVm, ActC5TrackBinding>() {
    var deviceCode: String? = null
    private var dialog: BottomDialogCalender? = null
    private var seekbarPlay: IndicatorSeekBar? = null
    /**
     * 1-based index into historyLocation, where 0 means no point is selected and
     * selectMarkPosition then updates no labels.
     */
    private var selectPos = 0
    /**
     * Holds the value that setMarker hands back through its callback, and is passed to the next
     * setMarker call; getHistory resets it to 0.
     */
    private var selectPosOld = 0
    //日期格式
    var TIME_FORMAT = "yyyy-MM-dd"
    //当前选择的日期
    private var strTime: String = ""
    /**
     * The pattern is read from TIME_FORMAT once, at construction, so later changes to TIME_FORMAT
     * do not reach this formatter.
     */
    val dateFormat = SimpleDateFormat(TIME_FORMAT)

    override fun getViewModel() = ViewModelProvider(this)[C9UnrealTrackVm::class.java]

    override fun getViewBinding(layoutInflater: LayoutInflater) = ActC5TrackBinding.inflate(layoutInflater)

    override fun initLanguage() {

    }

    override fun initView() {
        deviceCode = intent?.getStringExtra("deviceCode")
        mViewModel?.setOnGeoListener()
        // getDate must run before getHistory, because getHistory builds its time range from
        // strTime.
        getDate()
        // The first load passes true for storage, while every later reload from the calendar or
        // the day buttons passes false.
        getHistory(true)
        mViewModel?.apply {
            getPermissions(this@C9UnrealTrackAct)
            deviceCode?.let {
                getC5(it)
            }
            addMap(binding.mapView)
        }

    }

    override fun setClick() {
        binding.linearBack.clickWithTrigger {
            finish()
        }
        binding.linerPrePoint.clickWithTrigger {
            // Keeps the index at 1 or above, so at the first point this button does nothing.
            if (selectPos > 1) {
                selectPos -= 1
                selectMarkPosition(selectPos)
                seekbarPlay?.setProgress(selectPos)
            }
        }
        binding.linerNextPoint.clickWithTrigger {
            mViewModel?.let {
                it.historyLocation?.value?.let {
                    // Upper bound: with 5 points the index stops at 5, which is the last entry.
                    if (selectPos < it.size) {
                        selectPos += 1
                        selectMarkPosition(selectPos)
                        seekbarPlay?.setProgress(selectPos)
                    }
                }
            }
        }
        binding.linearCalender.clickWithTrigger {
            dialog = BottomDialogCalender(this, R.style.BottomSheetDialog)
            dialog?.setSingleChooseListener { v, bean ->
                val solarArray = intArrayOf(
                    bean.solar[0],
                    bean.solar[1],
                    bean.solar[2]
                )
                MyCalendarUtils.saveCacheSolarData(this, solarArray)
                // Month and day are not zero-padded here, unlike dateFormat, so a single-digit
                // month gives one digit; getHistory still appends a time and parses it as
                // yyyy-MM-dd HH:mm:ss.
                strTime = bean.solar[0].toString() + "-" + bean.solar[1] + "-" + bean.solar[2]
                AppLog.Loge("riqi", "日历上选择的时间为：" + strTime)
                getHistory(false)
                dialog?.dismiss()
            }
            dialog?.show()
        }
        binding.linearPre.clickWithTrigger {
            mViewModel?.let {
                val newTime = it.addOrDownDate(strTime, false)
                // An empty result leaves strTime unchanged and sends no request.
                if (!TextUtils.isEmpty(newTime)) {
                    strTime = newTime
                    saveDate(newTime)
                    getHistory(false)
                }
            }
        }
        binding.linearNext.clickWithTrigger {
            mViewModel?.let {
                val newTime = it.addOrDownDate(strTime, true)
                if (!TextUtils.isEmpty(newTime)) {
                    strTime = newTime
                    saveDate(newTime)
                    getHistory(false)
                }
            }
        }
    }
    /**
     * 更新当前选择的时间
     */
    private fun saveDate(newTime: String) {
        // Any parse failure, or fewer than three parts, is swallowed, so the cached calendar date
        // can lag behind strTime, which the caller has already updated.
        try {
            val list = newTime.split("-")
            val solarArray = intArrayOf(
                list[0].toInt(),
                list[1].toInt(),
                list[2].toInt()
            )
            MyCalendarUtils.saveCacheSolarData(this, solarArray)
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        // The emitted value is ignored, so every emission starts location updates.
        mViewModel?.hasPermission?.observe(this) {
            mViewModel?.startLocation(this)
        }
        mViewModel?.historyLocation?.observe(this) {
            setBottomView(it)
        }
        mViewModel?.markerClick?.observe(this) {
            // The marker's "position" int becomes selectPos unchanged, so it follows the same
            // 1-based numbering; a missing key gives 0, and then no point labels are updated.
            val bundle = it!!.extraInfo
            val index = bundle.getInt("position")
            selectPos = index
            selectMarkPosition(selectPos)
            seekbarPlay?.setProgress(selectPos)
        }
        mViewModel?.address?.observe(this) {
            // When the language is Chinese, a suffix meaning nearby is appended to the address.
            if (AppUtils.getAppCurrentLanguage(this) == "zh") {
                binding.tvAddress?.setText(it.toString() + "附近")
            } else {
                binding.tvAddress?.setText(it.toString())
            }
        }

    }

    /**
     * 初始化时间，默认选择打开activity的当天时间
     */
    private fun getDate() {
        val date = Date()
        strTime = dateFormat.format(date)
        MyCalendarUtils.saveCacheSolarData(this, CalendarUtil.getCurrentDate())
    }

    /**
     * 获取当前选择时间点的历史轨迹数据
     */
    private fun getHistory(storage: Boolean) {
        // The reset comes before the request, so an index from the previous day cannot point past
        // the end of a shorter new list.
        selectPos = 0
        selectPosOld = 0
        binding.tvTime.setText(strTime)
        // The range covers the whole selected day from its first to its last second, and both ends
        // use the same pattern for conversion.
        val startTime = strTime + " 00:00:00"
        val endTime = strTime + " 23:59:59"
        val sTime = AppUtils.StringDate2LongTime(startTime, "yyyy-MM-dd HH:mm:ss")
        val eTime = AppUtils.StringDate2LongTime(endTime, "yyyy-MM-dd HH:mm:ss")
        // With no device code, no request is made and the bottom panel keeps its earlier state.
        deviceCode?.let {
            mViewModel?.getHistoryLocation(this, it, sTime, eTime, storage)
        }
    }

    private fun setBottomView(data: List<HistoryLocationBean>?) {
        // A null or empty list hides the panel, and selectPos stays at the 0 set by getHistory.
        if (!data.isNullOrEmpty()) {
            binding.caBottom.visibility = View.VISIBLE
            initSeekbar(data)
            // Selects the newest point: with 12 points selectPos becomes 12, which maps to entry
            // 11.
            selectPos = data.size
            selectMarkPosition(selectPos)
            seekbarPlay?.setProgress(selectPos)
        } else {
            binding.caBottom.visibility = View.GONE
        }
    }

    private fun initSeekbar(data: List<HistoryLocationBean>) {
        // Clears the container so each loaded day gets a new seek bar; seekbarPlay is then
        // replaced by the new one.
        binding.viewSeekbar.removeAllViews()
        val size = data.size
        // The range from 1 to size matches selectPos numbering, so progress maps straight to the
        // index; with one point, min and max are equal.
        seekbarPlay = IndicatorSeekBar.Builder(this)
            .setMax(size.toFloat())
            .setMin(1f)
            .setProgress(1f)
            .setIndicatorType(2)
            .setTickType(2)
            .setThumbColor(resources.getColor(R.color.c_3D84FE))
            .setProgressTrackColor(resources.getColor(R.color.c_3D84FE))
            .setBackgroundTrackColor(resources.getColor(R.color.c_EDF2F8))
            .setTickColor(resources.getColor(R.color.c_EDF2F8))
            .showIndicator(true)
            .setTickSize(8)
            .build()
        binding.viewSeekbar.setOrientation(LinearLayout.VERTICAL)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        seekbarPlay?.setLayoutParams(params)
        binding.viewSeekbar.addView(seekbarPlay)
        seekbarPlay?.setOnSeekChangeListener(object : IndicatorSeekBar.OnSeekBarChangeListener {
            override fun onSectionChanged(
                seekBar: IndicatorSeekBar?,
                thumbPosOnTick: Int,
                tickBelowText: String?,
                fromUserTouch: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?, thumbPosOnTick: Int) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            }

            override fun onProgressChanged(
                seekBar: IndicatorSeekBar,
                progress: Int,
                progressFloat: Float,
                fromUserTouch: Boolean
            ) {
                // Only touches update selection here, because button and marker handlers set the
                // progress themselves after calling selectMarkPosition.
                if (fromUserTouch) {
                    selectPos = progress
                    selectMarkPosition(selectPos)
                }
            }
        })
    }

    /**
     * 选择到移动到指定位置
     */
    private fun selectMarkPosition(selectPos: Int) {
        // moveMap runs for any index, including 0, but labels, tints and markers only change when
        // the index is nonzero.
        mViewModel?.let {
            it.historyLocation?.value?.let { it1 ->
                mViewModel?.moveMap(selectPos)
                if (selectPos != 0) {
                    // Converts the 1-based index to a list position.
                    val gpsBean = it1.get(selectPos - 1)
                    binding.tvTime2.setText(
                        AppUtils.timeDate(
                            gpsBean.time / 1000,
                            "HH:mm"
                        )
                    )
                    // The previous and next icons are greyed at the ends: with 5 points, index 1
                    // greys previous, index 5 greys next, and any index between tints both blue.
                    if (selectPos == 1) {
                        binding.ivPre.setColorFilter(resources.getColor(R.color.c_94A2BD))
                    } else {
                        binding.ivPre.setColorFilter(resources.getColor(R.color.c_3D84FE))
                    }
                    if (selectPos >= it1.size) {
                        binding.ivNext.setColorFilter(resources.getColor(R.color.c_94A2BD))
                    } else {
                        binding.ivNext.setColorFilter(resources.getColor(R.color.c_3D84FE))
                    }
                    // The callback's value is stored in selectPosOld so the next setMarker call
                    // receives it.
                    mViewModel?.setMarker(this, selectPos = selectPos, selectPosOld = selectPosOld) {
                        selectPosOld = it
                    }
                }
            }
        }
    }

}
