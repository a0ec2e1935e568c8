/*
 * Lists the assistant entries for the device passed in the "deviceCode" extra. initView asks the
 * shared AiHomeVm to load them, and initData observes its aiList and loading state to fill the
 * adapter and show or hide the progress dialog. A tap on a row's on/off image asks the view model
 * to flip that entry's status. A tap on the row opens AiSetAct with the same device code and that
 * entry's speakerType.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActAiHomeListBinding
import com.selnerel.platform.ui.device.feeder.f05.vm.AiHomeVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AiHomeAct : BaseActivity<AiHomeVm, ActAiHomeListBinding>() {
    private var deviceCode: String? = null
    private lateinit var aiAdapter: AiAdapter

    override fun getViewBinding(layoutInflater: LayoutInflater): ActAiHomeListBinding =
        ActAiHomeListBinding.inflate(layoutInflater)

    /**
     * The singleton instance is also what AiSetAct uses, so the detail screen can draw right away
     * from the list loaded here.
     */
    override fun getViewModel(): AiHomeVm = AiHomeVm.instance

    override fun initView() {
        intent?.let { deviceCode = it.getStringExtra("deviceCode") }

        aiAdapter = AiAdapter()
        binding.recycler.adapter = aiAdapter

        // With no device code nothing is requested, and the list stays empty.
        deviceCode?.let { mViewModel?.getAiList(this, it) }

        binding.lay.tvTitle.visibility = View.GONE
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_359")
        binding.tv2.text = LangComm.getString("lang_key_701")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }

        aiAdapter.setOnItemChildClickListener { _, _, position ->
            val data = aiAdapter.data[position]
            // The new status is worked out from the bean on screen: "on" becomes "off", and any
            // other value becomes "on". The row only changes when aiList emits again, because the
            // bean itself is not modified here.
            val on = if (data.status == "on") "off" else "on"
            deviceCode?.let {
                // The two numeric settings go as -1, the same values AiSetAct sends when only the
                // status changes.
                mViewModel?.setAi(this, it, data.speakerType, on, -1, -1)
            }
        }

        aiAdapter.setOnItemClickListener { _, _, position ->
            val data = aiAdapter.data[position]
            val intent = Intent(this, AiSetAct::class.java)
            intent.putExtra("deviceCode", deviceCode)
            intent.putExtra("speakerType", data.speakerType)
            startActivity(intent)
        }
    }

    override fun initData() {
        mViewModel?.aiList?.observe(this) {
            aiAdapter.setList(it)
        }
        mViewModel?.isLoading()?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }
}
