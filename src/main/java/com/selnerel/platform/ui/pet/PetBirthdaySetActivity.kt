/*
 * Lets the user pick a pet's birth date on three wheel pickers, then either stores it for a pet
 * being added or sends it to the view model for an existing pet. initData reads "petId" from
 * ShareUtil. The value "add" starts the wheels at today's date, and any other id waits for petData
 * and moves the wheels to that pet's stored birthTime. Each wheel selection rebuilds the date text
 * mbs and its time value mBirthTime, which recolor the button and decide what a button click does.
 * View model observers for success, add completion and loading drive the progress dialog and close
 * the screen.
 */
package com.selnerel.platform.ui.pet

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetBrithdaySetActivityBinding
import com.selnerel.platform.selfview.wheelpicker.WheelPicker
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetBirthdaySetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

class PetBirthdaySetActivity : BaseActivity<PetBirthdaySetVm, PetBrithdaySetActivityBinding>(),
    WheelPicker.OnItemSelectedListener {
    override fun getViewBinding(layoutInflater: LayoutInflater): PetBrithdaySetActivityBinding {
        return PetBrithdaySetActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): PetBirthdaySetVm {
        return ViewModelProvider(this)[PetBirthdaySetVm::class.java]
    }

    /**
     * When true, the next petData delivery closes the screen instead of filling the wheels.
     */
    var ifupload: Boolean = false
    override fun initView() {
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_464")
        binding.tv2.text = LangComm.getString("lang_key_465")
        binding.btGender.text = LangComm.getString("lang_key_59")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        // In add mode the date is stored under "addPetBirth" and the weight screen opens with no
        // date check. For an existing pet the change is sent only when the chosen time is before
        // now, so a future date does nothing.
        binding.btGender.clickWithTrigger {
            if(petId == "add"){
                ShareUtil.sharedPstring("addPetBirth",mbs)
                startActivity(Intent(this, PetWeightSetActivity::class.java))
            }else {
                AppLog.e("选择=== " + mBirthTime + "......" + getNowTime())
                if (mBirthTime < getNowTime()) {
                    mViewModel?.changeBirthTime(this, petId, mbs)
                }
            }
        }
        with(binding) {
            wpYear.setOnItemSelectedListener(this@PetBirthdaySetActivity)
            wpMonth.setOnItemSelectedListener(this@PetBirthdaySetActivity)
            wpDay.setOnItemSelectedListener(this@PetBirthdaySetActivity)
        }
    }

    var petId = ""
    override fun initData() {
        with(binding) {
            // A null stored "petId" throws here, because of the non-null assertion.
            petId = ShareUtil.getSharedString("petId")!!
            AppLog.e("mmkvpid===== " + petId)
            if (petId != "add") {
                mViewModel?.petData?.observe(this@PetBirthdaySetActivity) { its ->
                    setUser(petId, its)
                }
            } else {
                initTime()
            }
            mViewModel?.petAdd?.observe(this@PetBirthdaySetActivity) {
                if (it) {
                    finish()
                }
            }
            // Any emission shows the success text, then finishes after 2000 ms. The coroutine is
            // tied to lifecycleScope, so it is cancelled if the activity is destroyed first.
            mViewModel?.isSucceed?.observe(this@PetBirthdaySetActivity) {
                AppLog.e("修改成功")
                mProgressDialog.showRightProgress(
                    LangComm.getString("lang_key_457")
                )
                lifecycleScope.launch {
                    delay(2000)
                    runOnUiThread {
                        mProgressDialog.dismiss()
                        finish()
                    }
                }
            }
            mViewModel?.isLoading()?.observe(this@PetBirthdaySetActivity) {
                if (it.show) {
                    mProgressDialog.showProgress("")
                } else {
                    mProgressDialog.dismiss()
                }
            }
        }
    }

    /**
     * The loop does not stop at a match, so the last entry whose petId equals pid is used.
     * birthTime must split on "-" into three numeric parts (year, month, day), or toInt throws.
     */
    private fun setUser(pid: String, its: List<PetInfo>) {
        if (ifupload) {
            finish()
            return
        }
        var petInfo: PetInfo? = null
        for (i in its.indices) {
            if (pid == its[i].petId) petInfo = its[i]
        }
        val birthStr = petInfo!!.birthTime
        val strs = birthStr.split("-").toTypedArray()
        val yearStr = strs[0].toInt()
        val mouthStr = strs[1].toInt()
        val dayStr = strs[2].toInt()
        setWpTime(yearStr, mouthStr, dayStr)
        //启动页面需要选中相同对的数据项
        AppLog.e("刷新data==== " + petInfo.name)
    }

    /**
     * Date text handed to the save calls; onItemSelected writes it as yyyy-MM-dd.
     */
    var mbs = ""
    /**
     * Milliseconds parsed from the chosen date, compared against the current clock.
     */
    private var mBirthTime = 0L

    /**
     * Whichever wheel moved, the date is rebuilt from the current values of all three wheels. Year
     * and month changes are first passed to the day wheel.
     */
    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        var title = ""
        when (picker!!.getId()) {
            R.id.wp_year -> {
                title = "Year:"
                (data as Int?)?.let { binding.wpDay.setYear(it) }
            }

            R.id.wp_month -> {
                title = "Mouth:"
                (data as Int?)?.let { binding.wpDay.setMonth(it) }
            }

            R.id.wp_day -> {}
        }

        var birth = ""
        birth += binding.wpYear.currentYear
        val month = binding.wpMonth.currentMonth
        // Single digits get a leading zero: month 3 becomes "03", and 11 stays "11".
        birth += "-" + (if (month < 10) ("0$month") else month.toString())
        val day = binding.wpDay.currentDay
        birth += "-" + (if (day < 10) ("0$day") else day.toString())
        mbs = birth
        mBirthTime = AppUtils.TimeFormatFormString("yyyy-MM-dd", birth)
        AppLog.e("当前选中：" + title + data + "---" + birth + "......" + mBirthTime)
        setBt()
    }

    /**
     * A date strictly after now gets the radius12_b6c8 background. A date equal to or before now
     * gets the blue one.
     */
    private fun setBt() {
        if (mBirthTime > getNowTime()) {
            binding.btGender.setBackgroundResource(R.drawable.radius12_b6c8)
        } else {
            binding.btGender.setBackgroundResource(R.drawable.radius12_blue_388)
        }
    }

    /**
     * Selects today on the wheels and seeds mbs and mBirthTime, so saving in add mode without
     * touching a wheel still has a value. It does not call setBt.
     */
    private fun initTime() {
        val curDate = Date(System.currentTimeMillis())
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val times = sdf.format(curDate)
        val strs = times.split("-").toTypedArray()
        val yearStr = strs[0].toInt()
        val mouthStr = strs[1].toInt()
        val dayStr = strs[2].toInt()
        setWpTime(yearStr, mouthStr, dayStr)
        mbs = "$yearStr-$mouthStr-$dayStr"
        mBirthTime = AppUtils.TimeFormatFormString("yyyy-MM-dd", sdf.format(curDate))
    }

    private fun setWpTime(yearStr: Int, mouthStr: Int, dayStr: Int) {
        binding.wpYear.setSelectedYear(yearStr)
        binding.wpMonth.setSelectedMonth(mouthStr)
        binding.wpDay.setSelectedDay(dayStr)
    }

    /**
     * Read fresh on each call, so checks use the time of the click or selection.
     */
    private fun getNowTime(): Long {
        return System.currentTimeMillis()
    }

}
