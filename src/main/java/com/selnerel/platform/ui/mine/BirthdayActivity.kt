/*
 * Lets the user pick a birth date on year, month and day wheels and save it. The userData observer
 * seeds the wheels from the stored birth value, or from today when there is none. Each wheel
 * change rebuilds a yyyy-MM-dd string, recomputes mBirthTime and recolours the save button. A
 * click saves only a date earlier than now. A success signal shows a message, then closes the
 * screen after two seconds.
 */
package com.selnerel.platform.ui.mine

import android.view.LayoutInflater

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityBirthdayBinding
import com.selnerel.platform.selfview.wheelpicker.WheelPicker
import com.selnerel.platform.ui.mine.viewmodel.BirthdayVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BirthdayActivity: BaseActivity<BirthdayVm, ActivityBirthdayBinding>(),
    WheelPicker.OnItemSelectedListener
{
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityBirthdayBinding = ActivityBirthdayBinding.inflate(layoutInflater)

    override fun getViewModel(): BirthdayVm? = ViewModelProvider(this)[BirthdayVm::class.java]

    // This is shared by the observer, onItemSelected, initTime and the click handler, and is
    // compared against System.currentTimeMillis. It stays 0 until userData arrives or a wheel
    // moves.
    private var mBirthTime = 0L
    override fun initLanguage()
    {
        binding.tv1.text = LangComm.getString("lang_key_89")
        binding.tv2.text = LangComm.getString("lang_key_90")
        binding.btGender.text = LangComm.getString("lang_key_59")
    }

    override fun initView()
    {

    }

    override fun setClick()
    {
        binding.lay.ivBack.clickWithTrigger { finish() }
        binding.btGender.clickWithTrigger {
            // A date not before now is ignored without a message. The colour set by setBt is the
            // only hint.
            if (mBirthTime<getNowTime())mViewModel?.changeUserBirthday(this,mBirthTime)
        }

        // One listener serves all three wheels, and onItemSelected tells them apart by view id.
        binding.wpYear.setOnItemSelectedListener(this)
        binding.wpMonth.setOnItemSelectedListener(this)
        binding.wpDay.setOnItemSelectedListener(this)
    }

    override fun initData()
    {
        mViewModel?.userData?.observe(this){
            mBirthTime = it.birth
            // A stored birth of 0 means no date is set, so the wheels start at today.
            if (it.birth.toInt()==0)initTime()
            else {
                // For example, a stored birth shown as "1990-03-07" splits into 1990, 3 and 7 for
                // setWpTime.
                val time = AppUtils.timeDate(it.birth, "yyyy-MM-dd")
                val times = time.split("-").toTypedArray()
                setWpTime(times[0].toInt(), times[1].toInt(), times[2].toInt())
            }
        }
        mViewModel?.isSucceed?.observe(this) {
            mProgressDialog.showRightProgress(LangComm.getString("lang_key_457"))
            // The success text stays for 2000 ms. lifecycleScope cancels the wait if the activity
            // is destroyed first.
            lifecycleScope.launch {
                delay(2000)
                runOnUiThread {
                    mProgressDialog.dismiss()
                    this@BirthdayActivity.finish()
                }
            }
        }
        mViewModel?.isLoading()?.observe(this){
            if (it.show) mProgressDialog.showProgress(it.msg)
            else mProgressDialog.dismiss()
        }
    }

    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int)
    {
        var mark = ""
        // Year and month changes are passed on to the day wheel. A day change only falls through
        // to the date rebuild below.
        when (picker!!.id)
        {
            R.id.wp_year ->
            {
                mark = "Year:"
                (data as Int?)?.let { binding.wpDay.setYear(it) }
            }
            R.id.wp_month ->
            {
                mark = "Mouth:"
                (data as Int?)?.let { binding.wpDay.setMonth(it) }
            }

        }
        // Month and day are zero-padded. For example, year 1990, month 3 and day 7 give
        // "1990-03-07", matching the pattern parsed below.
        var time =""+ binding.wpYear.currentYear +"-"+ (if (binding.wpMonth.currentMonth < 10) "0" + binding.wpMonth.currentMonth
        else "${binding.wpMonth.currentMonth}") +"-"+ (if (binding.wpDay.currentDay < 10) "0" + binding.wpDay.currentDay
        else "${binding.wpDay.currentDay}")

        AppLog.Loge("当前选中："+mark+data+"---"+time)

        // This runs on every selection, so mBirthTime always follows the current wheel positions.
        mBirthTime = AppUtils.TimeFormatFormString("yyyy-MM-dd",time)
        setBt()
    }


    private fun setBt()
    {
        // A future date gets the radius12_b6c8 background, and any other date gets the blue one.
        if (mBirthTime>getNowTime()){
            binding.btGender.setBackgroundResource(R.drawable.radius12_b6c8)
        }else{
            binding.btGender.setBackgroundResource(R.drawable.radius12_blue_388)
        }
    }


    private fun initTime()
    {
        // Today is formatted with the default time zone. mBirthTime is parsed from the same text,
        // so it matches what onItemSelected would compute for these wheel positions.
        val date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val time = sdf.format(date )
        val times = time.split("-").toTypedArray()
        setWpTime(times[0].toInt(), times[1].toInt(), times[2].toInt())
        mBirthTime = AppUtils.TimeFormatFormString("yyyy-MM-dd",sdf.format(date ))

    }

    private fun setWpTime(yearStr:Int,mouthStr:Int,dayStr:Int)
    {
        binding.wpYear.setSelectedYear(yearStr)
        binding.wpMonth.setSelectedMonth(mouthStr)
        binding.wpDay.setSelectedDay(dayStr)
    }

    private fun getNowTime() =  System.currentTimeMillis()
}
