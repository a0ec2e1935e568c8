/*
 * Shows the system notification screen, where a single switch icon reflects and toggles the push
 * state held in SystemNoticeVm. The view model's pushIsOn drives the icon, and its isLoading()
 * stream drives the progress dialog; initData observes both. Each onResume asks the view model to
 * query the push status again, so the icon is refreshed whenever the screen comes back to the
 * foreground. A tap on the icon either offers to open settings, when isOpenNotice is false, or
 * asks the view model to set the opposite of the current pushIsOn value.
 */
package com.selnerel.platform.ui.mine.notice

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivitySystemNoticeBinding
import com.selnerel.platform.ui.mine.notice.vm.SystemNoticeVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog

class  SystemNoticeActivity : BaseActivity<SystemNoticeVm,ActivitySystemNoticeBinding>(){
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySystemNoticeBinding = ActivitySystemNoticeBinding.inflate(layoutInflater)

    override fun getViewModel(): SystemNoticeVm = ViewModelProvider(this)[SystemNoticeVm::class.java]

    override fun initView() {
        binding.apply {
            // The device row, reGf and the receive heading start hidden, although initLanguage
            // still sets text on the receive and device labels.
            reDevice.visibility = View.GONE
            reGf.visibility = View.GONE
            tvReceive.visibility = View.GONE
        }
    }

    override fun initLanguage() {
        binding.apply {
            tv1.text = LangComm.getString("lang_key_290")
            tv2.text = LangComm.getString("lang_key_519")
            tvReceive.text = LangComm.getString("lang_key_855")
            tvDevice.text = LangComm.getString("lang_key_856")
            tvDeviceInfo.text = LangComm.getString("lang_key_857")
            tvOfficial.text = LangComm.getString("lang_key_858")
            tvOfficialInfo.text = LangComm.getString("lang_key_859")
        }
    }

    override fun setClick() {
        binding.apply {
            lay.ivBack.clickWithTrigger { finish() }
            ivOpenNotice.clickWithTrigger {
                // Only an explicit false takes the dialog path. A null view model makes this check
                // null, so control falls to the else branch, where the null view model then does
                // nothing.
                if (mViewModel?.isOpenNotice == false){//未开启系统消息推送
                    MyDialog.toSetDialog(this@SystemNoticeActivity){
                        // Settings are opened only when the dialog callback passes true; false
                        // leaves the screen as it is.
                        if (it) AppUtils.gotoSet(this@SystemNoticeActivity)
                    }
                }else{
                    // If pushIsOn has no value yet, the tap does nothing. For example, a current
                    // value of true sends setPush(false).
                    mViewModel?.pushIsOn?.value?.let { isOpen ->
                        mViewModel?.setPush(this@SystemNoticeActivity,!isOpen)
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        mViewModel?.queryPushStatus(this)
    }
    override fun initData() {
        mViewModel?.pushIsOn?.observe(this@SystemNoticeActivity,{ isOpen ->
            if (isOpen){
                binding.ivOpenNotice.setImageResource(R.mipmap.icon_on)
            }else{
                binding.ivOpenNotice.setImageResource(R.mipmap.icon_off)
            }
        })
        mViewModel?.isLoading()?.observe(this@SystemNoticeActivity,{
            // Each emission carries show and msg: true opens the progress dialog with msg, and
            // false dismisses it.
            if (it.show){
                mProgressDialog.showProgress(it.msg)
            }else{
                mProgressDialog.dismiss()
            }
        })
    }
}
