/*
 * Shows the notification settings screen. It fills its labels with localized strings, wires the
 * row clicks, and keeps the system row's status text in step with the view model's pushIsOn value.
 * Only the system row opens another screen, SystemNoticeActivity. The device, avoid and warning
 * rows show a centered toast instead. The status comes from vm.getStatus, which initData calls
 * before it attaches the observer that rewrites tvSystem.
 */
package com.selnerel.platform.ui.mine.notice

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityNoticeBinding
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.mine.notice.vm.NoticeSetVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

/**
 * 通知设置
 */
class NoticeSetActivity : BaseActivity<NoticeSetVm, ActivityNoticeBinding>(){

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityNoticeBinding = ActivityNoticeBinding.inflate(layoutInflater)

    override fun getViewModel(): NoticeSetVm  = ViewModelProvider(this)[NoticeSetVm::class.java]

    override fun initView() {

    }

    override fun initLanguage() {
        binding.apply {
            layout.tvTitle.text = LangComm.getString("lang_key_105")
            tv1.text = LangComm.getString("lang_key_105")
            tv1Des.text = LangComm.getString("lang_key_825")
            tv2.text = LangComm.getString("lang_key_826")
            tv2Des.text = LangComm.getString("lang_key_827")
            tv3.text = LangComm.getString("lang_key_828")
            tv3Des.text = LangComm.getString("lang_key_829")
            tv4.text = LangComm.getString("lang_key_830")
            // All four status labels start with the same string the pushIsOn observer uses for the
            // on state, so tvSystem visibly changes only when the observer sees false.
            tvSystem.text = LangComm.getString("lang_key_500")
            tvDevice.text = LangComm.getString("lang_key_500")
            tvWaring.text = LangComm.getString("lang_key_500")
            tvNotice.text = LangComm.getString("lang_key_500")
        }
    }

    override fun setClick() {
        binding.apply {
            layout.ivBack.clickWithTrigger { finish() }
            reSystem.clickWithTrigger {
                //系统通知
                startActivity(Intent(this@NoticeSetActivity,SystemNoticeActivity::class.java))
            }
            // The device, avoid and warning rows all use the same toast text (lang_key_520) and do
            // not navigate.
            reDevice.clickWithTrigger {
                //设备通知
                ToastView.centerShow(this@NoticeSetActivity,LangComm.getString("lang_key_520"))
            }
            reAvoid.clickWithTrigger {
                //防鸣记录
                ToastView.centerShow(this@NoticeSetActivity,LangComm.getString("lang_key_520"))
            }
            reWaring.clickWithTrigger {
                //告警通知
                ToastView.centerShow(this@NoticeSetActivity,LangComm.getString("lang_key_520"))
            }
        }
    }

    override fun initData() {
        // If the view model is null, nothing is requested or observed, and tvSystem keeps its
        // initial text.
        mViewModel?.let {vm ->
            vm.getStatus(this)
            // pushIsOn is nullable, so the observer is attached only when it exists. Because it is
            // bound to this activity's lifecycle, it stops receiving updates once the activity is
            // destroyed.
            vm.pushIsOn?.observe(this,{ isOpen ->
                if (isOpen){//开启了推送
                    binding.tvSystem.text = LangComm.getString("lang_key_500")
                }else{//没有开启
                    binding.tvSystem.text = LangComm.getString("lang_key_501")
                }
            })
        }
    }
}
