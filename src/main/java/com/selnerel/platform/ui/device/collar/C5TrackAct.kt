/*
 * Shows one device's location history for a chosen day on a map and lets the user step through its
 * points. initView reads the device code from the intent, sets the day to today, asks the view
 * model for that day's history and hands it the map view. initData observes the view model, so
 * each new history list rebuilds the bottom seekbar and jumps to the last point. selectPos is a
 * 1-based position in that list, shared by the arrow buttons, seekbar and marker taps, and
 * selectMarkPosition turns it into map movement, labels and marker state.
 */
package com.selnerel.platform.ui.device.collar

import android.annotation.SuppressLint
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
import com.selnerel.platform.ui.device.collar.vm.C5TrackVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.warkiz.widget.IndicatorSeekBar
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 历史轨迹
 */
class C5TrackAct : BaseActivity<C5TrackVm, ActC5TrackBinding>() {

    /**
     * Read from the "deviceCode" intent extra; while it is null, no device or history request is
     * sent.
     */
    var deviceCode: String? = null


    private var seekbarPlay: IndicatorSeekBar? = null
    private var dialog: BottomDialogCalender? = null

    /**
     * 1-based position of the selected point in historyLocation, so the list index is selectPos -
     * 1; 0 means no point is selected.
     */
    private var selectPos = 0
    /**
     * Value reported back by the last setMarker call and passed into the next one; reset to 0 on
     * every reload.
     */
    private var selectPosOld = 0
    var TIME_FORMAT = "yyyy-MM-dd"
    /**
     * Selected day as year-month-day joined by "-"; calendar picks build it without zero padding.
     */
    private var strTime = ""

    /**
     * Built once from TIME_FORMAT when the activity is constructed, so later changes to
     * TIME_FORMAT do not affect it.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat(TIME_FORMAT)

    override fun getViewBinding(layoutInflater: LayoutInflater): ActC5TrackBinding =
        ActC5TrackBinding.inflate(layoutInflater)

    override fun getViewModel(): C5TrackVm = ViewModelProvider(this)[C5TrackVm::class.java]

    override fun initLanguage() {

    }

    /**
     * The device code must be read before getHistory and getC5, because both are skipped when it
     * is null.
     */
    override fun initView() {

        intent?.let {
            deviceCode = it.getStringExtra("deviceCode")
        }
        mViewModel?.setOnGeoListener()

        // getHistory builds its time range from strTime, so getDate must fill strTime first.
        getDate()
        getHistory()

        mViewModel?.let {
            it.getPermissions(this)

            deviceCode?.let { it1 -> it.getC5(it1) }
            it.addMap(binding.mapView)
        }
    }



    override fun setClick() {
        binding.linearBack.clickWithTrigger {
            finish()
        }

        binding.linerPrePoint.clickWithTrigger {
            // Stops at 1, the first point; the seekbar listener ignores non-touch progress, so the
            // next two lines each take effect only once.
            if (selectPos > 1) {
                selectPos--
                selectMarkPosition(selectPos)
                seekbarPlay?.setProgress(selectPos.toFloat())
            }

        }

        binding.linerNextPoint.clickWithTrigger {

            mViewModel?.let {
                val historyLocationbean = it.historyLocation.value
                if (historyLocationbean!= null) {
                    // Stops at the list size, the last point.
                    if (selectPos < historyLocationbean.size) {
                        selectPos++
                        selectMarkPosition(selectPos)
                        seekbarPlay?.setProgress(selectPos.toFloat())
                    }
                }
            }

        }

        binding.linearCalender.clickWithTrigger {

            // A new dialog is created on every tap.
            dialog = BottomDialogCalender(this, R.style.BottomSheetDialog)
            dialog?.let {
                //单选
                it.setSingleChooseListener { v, d ->
                    val newDate = intArrayOf(d.solar[0], d.solar[1], d.solar[2])

                    // Caches the picked day so the calendar reopens on it, then reloads that day's
                    // history.
                    MyCalendarUtils.saveCacheSolarData(this,newDate)
                    strTime = "${d.solar[0]}-${d.solar[1]}-${d.solar[2]}"
                    AppLog.Loge("riqi","日历上选择的时间为："+strTime)
                    getHistory()
                    dialog?.dismiss()
                }


            }
            dialog?.show()

        }

        binding.linearPre.clickWithTrigger {
            mViewModel?.let {
                val time = it.addOrDownDate(strTime,false)
                // An empty result leaves the day unchanged and skips the reload.
                if (!TextUtils.isEmpty(time)){
                    strTime = time
                    saveDate(time)
                    getHistory()
                }
            }
        }

        binding.linearNext.clickWithTrigger {
            mViewModel?.let {
                val time = it.addOrDownDate(strTime,true)
                if (!TextUtils.isEmpty(time)){
                    strTime = time
                    saveDate(time)
                    getHistory()
                }
            }
        }

    }

    /**
     * Splits the day into three integers and caches them as the calendar selection; fewer than
     * three parts or a non-numeric part throws, the exception is swallowed, and the cache is left
     * as it was.
     */
    private fun saveDate(newTime:String){

        try {
            val timeArray = newTime.split("-");
            val solar = intArrayOf(Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1]), Integer.parseInt(timeArray[2]))
            MyCalendarUtils.saveCacheSolarData(this,solar)
        }catch (e:Exception){

        }
    }

    override fun initData() {

        mViewModel?.let { it ->
            it.hasPermission.observe(this) {
                mViewModel?.startLocation(this)
            }

            it.historyLocation.observe(this) { data ->
                setBottomView(data?.toMutableList())
            }

            // Marker taps carry their 1-based position under "position" in extraInfo, and this
            // keeps selectPos and the seekbar in step with it.
            it.markerClick.observe(this) {
                val exo = it.extraInfo
                val position = exo.getInt("position")
                selectPos = position
                selectMarkPosition(position)
                seekbarPlay?.setProgress(selectPos.toFloat())

            }

            it.address.observe(this){
                // For Chinese, a "nearby" suffix is appended to the address.
                if (AppUtils.getAppCurrentLanguage(this) == "zh") {
                    binding.tvAddress.setText(it+ "附近")

                } else {
                    binding.tvAddress.setText(it.toString())

                }
            }
        }

    }

    /**
     * Sets strTime to the current date and caches today so the calendar opens on it.
     */
    private fun getDate() {
        val curDate = Date();
        strTime = dateFormat.format(curDate);
        MyCalendarUtils.saveCacheSolarData(this, CalendarUtil.getCurrentDate())
    }

    @SuppressLint("SetTextI18n")
    private fun getHistory() {
        selectPos = 0
        selectPosOld = 0
        binding.tvTime.setText(strTime)
        val startTime = "$strTime 00:00:00"
        val endTime = "$strTime 23:59:59"
        val startLong = AppUtils.StringDate2LongTime(startTime, "yyyy-MM-dd HH:mm:ss")
        val endLong = AppUtils.StringDate2LongTime(endTime, "yyyy-MM-dd HH:mm:ss")
        deviceCode?.let { it1 -> mViewModel?.getHistoryLocation(this, it1, startLong, endLong) }

    }

    /**
     * A null or empty list hides the bottom panel. Otherwise the seekbar is rebuilt and the last
     * point is selected: with 12 points, selectPos becomes 12, the seekbar moves to 12 and the
     * 12th marker is highlighted.
     */
    @SuppressLint("SetTextI18n")
    private fun setBottomView(data: MutableList<HistoryLocationBean>?) {


        if (data.isNullOrEmpty()) {
            binding.caBottom.visibility = View.GONE

        } else {
            binding.caBottom.visibility = View.VISIBLE
            initSeekbar(data) //初始化SeekBar
            selectPos = data.size
            selectMarkPosition(selectPos)
            seekbarPlay?.setProgress(selectPos.toFloat())
        }

    }
    /**
     * Clears the container first so only one seekbar exists. The range runs from 1 to the list
     * size to match the 1-based selectPos.
     */
    private fun initSeekbar(data: MutableList<HistoryLocationBean>) {
        binding.viewSeekbar.removeAllViews()

        val maxCount = data.size
        val seekBar =
            IndicatorSeekBar.Builder(this).setMax(maxCount.toFloat()).setMin(1F).setProgress(1F)
                .setIndicatorType(2)
                .setTickType(2)
                .setThumbColor(resources.getColor(R.color.c_3D84FE))
                .setProgressTrackColor(resources.getColor(R.color.c_3D84FE))
                .setBackgroundTrackColor(resources.getColor(R.color.c_EDF2F8))
                .setTickColor(resources.getColor(R.color.c_EDF2F8))
                .showIndicator(true)
                .setTickSize(8)
                .build()

        // Kept so the buttons and marker taps can move the thumb later.
        seekbarPlay = seekBar

        binding.viewSeekbar.orientation = LinearLayout.VERTICAL
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        seekBar.layoutParams = layoutParams
        binding.viewSeekbar.addView(seekBar)

        seekBar?.setOnSeekChangeListener(object : IndicatorSeekBar.OnSeekBarChangeListener {
            override fun onSectionChanged(
                seekParams: IndicatorSeekBar?,
                thumbPosOnTick: Int,
                tickBelowText: String?,
                fromUserTouch: Boolean
            ) {

            }

            override fun onProgressChanged(
                seekBar: IndicatorSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUserTouch: Boolean
            ) {
                // Only touch changes are handled here; setProgress calls made elsewhere have
                // already run selectMarkPosition themselves.
                if (fromUserTouch){
                    selectPos = progress
                    selectMarkPosition(selectPos)

                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?, thumbPosOnTick: Int) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

            }
        })
    }

    /**
     * Does nothing until a history list has loaded. The map is moved even for position 0, but
     * labels, arrows and markers change only for positive positions.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun selectMarkPosition(selectPos: Int) {



        mViewModel?.let {
            val historyLocationBeans = it.historyLocation.value
            if (historyLocationBeans!= null) {

                it.moveMap(selectPos)

                if (selectPos == 0) {
                    //不显示
                } else {
                    val historyLocationBean = historyLocationBeans[selectPos - 1]
                    binding.tvTime2.setText(
                        AppUtils.timeDate(
                            historyLocationBean.time / 1000,
                            "HH:mm"
                        )
                    )

                    // The previous arrow is greyed at the first point and the next arrow at or
                    // past the last; otherwise both are blue.
                    if (selectPos == 1) {
                        binding.ivPre.setColorFilter(resources.getColor(R.color.c_94A2BD))
                    } else {
                        binding.ivPre.setColorFilter(resources.getColor(R.color.c_3D84FE))
                    }
                    if (selectPos >= historyLocationBeans.size) {
                        binding.ivNext.setColorFilter(resources.getColor(R.color.c_94A2BD))
                    } else {
                        binding.ivNext.setColorFilter(resources.getColor(R.color.c_3D84FE))
                    }

                    // The value the callback returns becomes selectPosOld for the next setMarker
                    // call.
                    it.setMarker(this, selectPos, selectPosOld){
                        selectPosOld=it
                    }
                }

            }
        }

    }


}
