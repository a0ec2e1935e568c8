/*
 * Shows a water dispenser's filter status for the device code passed in the intent. initView asks
 * FilterVm to load the details, and the detailsBean observer in initData draws the remaining count
 * on the circle and in text. The reset button is shown only to the owner, judged from the shared
 * deviceVm home list, and it asks for confirmation before FilterVm.resetFilter runs. The calendar
 * icon opens FilterListAct with the same device code.
 */
package com.selnerel.platform.ui.device.water_dispenser

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActD07FilterBinding
import com.selnerel.platform.ui.device.water_dispenser.vm.FilterVm
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class D07FilterAct :BaseActivity<FilterVm, ActD07FilterBinding>()  {
    /**
     * Read from the intent in initView. When the extra is absent this stays null, and then neither
     * the load nor the reset request is made.
     */
    var deviceCode:String? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActD07FilterBinding {
        return ActD07FilterBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): FilterVm {
        return ViewModelProvider(this)[FilterVm::class.java]
    }

    override fun initView() {
        val str = intent.getStringExtra(HomeD07DeviceAct.DEVICECODE)
        deviceCode = str
        deviceCode?.let { mViewModel?.getData(this,deviceCode!!) }
        binding.lay.ivRight46.visibility = View.VISIBLE
        binding.lay.ivRight46.setImageResource(R.mipmap.icon_calendar)
        binding.btBuy.visibility = View.INVISIBLE
        val list = deviceVm.homeData.value
        // Only a single device with this code counts as a match
        var home: HomeDevice? = null
        // The first matching item sets home and flag. Any later item with the same code clears
        // home, and it stays null, so the reset button keeps the visibility it has in the layout.
        var flag = false
        list?.let {
            for (item in it){
                if(item.deviceCode==deviceCode){
                    home = if(flag){
                        null
                    }else{
                        item
                    }
                    flag = true
                }
            }
        }
        home?.let {
            // An isOwner of 1 shows the reset button; any other value hides it with GONE, so it
            // takes no space.
            binding.btReset.visibility = if(it.isOwner == 1) View.VISIBLE else View.GONE
        }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_669")
        binding.tv1.text = LangComm.getString("lang_key_673")
        binding.tv2.text = LangComm.getString("lang_key_674")
        binding.tvFilterTimes.text = LangComm.getString("lang_key_672")
        binding.btBuy.text = LangComm.getString("lang_key_670")
        binding.btReset.text = LangComm.getString("lang_key_671")
        binding.tvUnit.text = LangComm.getString("lang_key_481")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.btReset.clickWithTrigger {
            // The reset request is sent only from the dialog's confirm callback, and only while
            // deviceCode is set.
            MyDialog.showReSet(this@D07FilterAct,LangComm.getString("lang_key_424"),LangComm.getString("lang_key_945"),LangComm.getString("lang_key_59")){
                deviceCode?.let { mViewModel?.resetFilter(this,it) }
            }
        }
        binding.btBuy.clickWithTrigger {

        }
        binding.lay.ivRight46.clickWithTrigger {
            val intent = Intent(this@D07FilterAct, FilterListAct::class.java)
            intent.putExtra(HomeD07DeviceAct.DEVICECODE, deviceCode)
            startActivity(intent)
        }
    }

    override fun initData() {
        mViewModel?.detailsBean?.observe(this){
            if(it != null){
                it.filterStartTime
                it.filterElementTotal
                val max = it.filterWarnNum
                var remain = it.filterRemainderNum
                // Negative remainders are clamped to 0, so the circle and the text never show a
                // value below zero.
                if(remain < 0){
                    remain = 0
                }
                // The progress percent is taken against 30. A remainder of 15 gives 15/30*100 =
                // 50, and a remainder of 30 gives 100.
                binding.circle.setProgress(max,30,(remain*1.0f/30*1.0f*100).toInt())
                binding.tvTimes.text = remain.toString()
            }
        }
    }
}
