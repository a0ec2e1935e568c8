/*
 * Shows a device's filter replacement records in a list. The device code comes from the launching
 * intent and is passed to the view model to start loading. Results come back through the view
 * model's LiveData and are pushed into the adapter, which shows the empty layout while there are
 * no rows.
 */
package com.selnerel.platform.ui.device.water_dispenser

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActD07FilterListBinding
import com.selnerel.platform.ui.device.water_dispenser.vm.FilterListVm
import com.selnerel.platform.ui.home.home_page.device_home.HomeD07DeviceAct
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

/** 滤芯更换记录列表 */
class FilterListAct : BaseActivity<FilterListVm, ActD07FilterListBinding>() {

    var deviceCode: String? = null
    var adapter: FilterAdapter? = null

    override fun getViewBinding(inflater: LayoutInflater): ActD07FilterListBinding {
        return ActD07FilterListBinding.inflate(inflater)
    }

    override fun getViewModel(): FilterListVm {
        return ViewModelProvider(this)[FilterListVm::class.java]
    }

    override fun initView() {
        // If the intent lacks this extra, deviceCode stays null, no request is made and the list
        // keeps showing the empty layout.
        intent?.let { deviceCode = it.getStringExtra(HomeD07DeviceAct.DEVICECODE) }
        deviceCode?.let { mViewModel?.getList(this, it) }
        adapter = FilterAdapter()
        binding.recycler.adapter = adapter
        adapter?.setEmptyView(R.layout.lay_empty)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text = LangComm.getString("lang_key_364")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }
    }

    override fun initData() {
        // LiveData hands its latest value to a newly attached observer, so a list that loaded
        // before this line runs is still shown.
        mViewModel?.listData?.observe(this) {
            adapter?.setList(it)
        }
    }

}
