/*
 * Final step of account deletion: it lists reasons fetched by DestroyVm and lets the user pick
 * one. After a confirmation dialog, it asks the view model to destroy the account with the
 * password, verification code and chosen reason id. The password and code arrive as intent extras
 * under the PWD and YZM_CODE keys declared in the companion. The selected reason is kept in each
 * ReasonBean's isClick flag, which DestroyAdapter reads when drawing rows.
 */
package com.selnerel.platform.ui.mine.destroy_account.ui

import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.ReasonBean
import com.selnerel.platform.databinding.ActivityDestroy2Binding
import com.selnerel.platform.ui.mine.destroy_account.vm.DestroyVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class DestroyActivity : BaseActivity<DestroyVm, ActivityDestroy2Binding>() {
    var yzmCode: String? = null
    var pwd: String? = null
    /**
     * Set on the first reason tap and never cleared afterward. While it is null, the confirm
     * action does nothing.
     */
    var reasonId: String? = null
    private val adapter = DestroyAdapter()

    override fun getViewBinding(layoutInflater: LayoutInflater) = ActivityDestroy2Binding.inflate(layoutInflater)

    override fun getViewModel(): DestroyVm = ViewModelProvider(this).get(DestroyVm::class.java)

    override fun initView() {
        binding.recycler.layoutManager = LinearLayoutManager(this@DestroyActivity)
        binding.recycler.adapter = adapter

        intent?.extras?.let {
            pwd = it.getString(PWD, null)
            yzmCode = it.getString(YZM_CODE, null)
        }
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_167")
        binding.bt.text = LangComm.getString("lang_key_854")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            for (bean in adapter.data) (bean as ReasonBean).isClick = false
            val t = adapter.getItem(position) as ReasonBean
            t.isClick = !t.isClick
            if (t.isClick) reasonId = t.id.toString()
            // A full refresh redraws both the old and the new selection icon.
            adapter.notifyDataSetChanged()
        }
        binding.bt.clickWithTrigger {
            MyDialog.showDestroyAccount(this) {
                // Only a positive answer proceeds. pwd and yzmCode may still be null here, since
                // initView reads them with a null default.
                if (it) {
                    //销毁账号
                    reasonId?.let { it1 -> mViewModel?.destroy(this, pwd, yzmCode, it1) }
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.getDestroyList(this)
        mViewModel?.data?.observe(this){
            adapter.setList(it)
        }
        mViewModel?.isLoading?.observe(this, Observer { loadingEntity ->
            if (loadingEntity.show) {
                mProgressDialog.showProgress(loadingEntity.msg)
            } else {
                mProgressDialog.dismiss()
            }
        })

    }

    companion object {
        /**
         * Extra keys shared with DestroyAccountCheckYzmActivity, which reads PWD from its own
         * intent and writes both keys onto the intent for RemindActivity.
         */
        val YZM_CODE = "yzm_code"
        val PWD = "pwd"
    }
}
