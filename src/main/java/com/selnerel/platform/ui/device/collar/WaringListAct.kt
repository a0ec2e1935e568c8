/*
 * Shows the list of alert records for one device and pet. The data is loaded through C5WaringVm
 * and drawn by AdapterWaring. The device code and pet id come in as intent extras and are kept in
 * fields, so pull-to-refresh can repeat the same request. The view model's alert list and loading
 * state are observed: new data replaces the rows, and each loading event drives both the refresh
 * indicator and the progress dialog.
 */
package com.selnerel.platform.ui.device.collar

import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActWaringListBinding
import com.selnerel.platform.ui.device.collar.adapter.AdapterWaring
import com.selnerel.platform.ui.device.collar.vm.C5WaringVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class WaringListAct : BaseActivity<C5WaringVm, ActWaringListBinding>() {

    private var adapterWaring: AdapterWaring? = null
    var deviceCode: String? = null
    var petId: String? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActWaringListBinding {
        return ActWaringListBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): C5WaringVm = ViewModelProvider(this)[C5WaringVm::class.java]

    override fun initView() {
        binding.lay.tvTitle.isVisible = false
        intent?.let {
            deviceCode = it.getStringExtra("deviceCode")
            petId = it.getStringExtra("petId")
            // Both extras must be present. If either is missing, no request is made and the list
            // stays on its empty view.
            if (deviceCode != null && petId != null) {
                mViewModel?.getData(this, deviceCode!!, true, petId!!)
            }
        }
        adapterWaring = AdapterWaring()
        // The adapter is created after the first request is started, and the observer in initData
        // fills it.
        binding.recycle.adapter = adapterWaring
        adapterWaring?.setEmptyView(R.layout.lay_empty)
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_390")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        binding.refresh.setOnRefreshListener {
            if (deviceCode != null && petId != null) {
                // This is the same request as the first load, but with false instead of true as
                // the third argument.
                mViewModel?.getData(this, deviceCode!!, false, petId!!)
            }
        }
    }

    override fun initData() {
        mViewModel?.waringData?.observe(this) {
            adapterWaring?.setList(it)
        }
        mViewModel?.isLoading()?.observe(this) {
            // Stops the pull-to-refresh indicator on each loading event, whether the dialog is
            // being shown or hidden.
            binding.refresh.finishRefresh()
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }
}
