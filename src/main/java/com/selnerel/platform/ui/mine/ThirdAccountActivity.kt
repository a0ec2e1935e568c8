/*
 * Lists the user's third-party account bindings and starts a binding flow for the tapped row. The
 * view model supplies rows through bindsData and loading state through isLoading. This screen
 * observes both, feeding rows to ThirdAdapter and showing or dismissing a progress dialog. A tap
 * on a row's bind button maps the row's thirdType to a ShareSDK platform name and hands it back to
 * the view model.
 */
package com.selnerel.platform.ui.mine

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.twitter.Twitter
import cn.sharesdk.wechat.friends.Wechat
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.ThirdBindBean
import com.selnerel.platform.databinding.ActivityThirdManagerBinding
import com.selnerel.platform.ui.mine.viewmodel.ThirdAccountVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class ThirdAccountActivity :
    BaseActivity<ThirdAccountVm,ActivityThirdManagerBinding>() {


    var adapter = ThirdAdapter()
    override fun initView() {
        // Requests the binding list; rows arrive later through bindsData, which initData observes.
        mViewModel?.getBindsData(this)
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityThirdManagerBinding {
      return ActivityThirdManagerBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): ThirdAccountVm {
       return ViewModelProvider(this)[ThirdAccountVm::class.java]

    }

    override fun initLanguage() {
        binding.tvBind1.setText(LangComm.getString("lang_key_135"))
        binding.tvBind2.setText(LangComm.getString("lang_key_136"))
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }


        // Only the bind button reaches this listener, because ThirdAdapter registers it as the
        // child click view. thirdType 0 to 3 map to QQ, WeChat, Facebook and Twitter, matching the
        // icons ThirdAdapter picks. Any other value matches no branch, so the tap does nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
             var info=adapter.data[position] as ThirdBindBean
            when(info.thirdType){
                    0->{
                        mViewModel?.bindThirdAccount(this, QQ.NAME)
                    }
                    1->{
                        mViewModel?.bindThirdAccount(this, Wechat.NAME)
                    }
                    2->{
                        mViewModel?.bindThirdAccount(this, Facebook.NAME)
                    }
                    3->{
                        mViewModel?.bindThirdAccount(this, Twitter.NAME)
                    }

                }
        }
    }

    override fun initData() {

        binding.reBinds.layoutManager=LinearLayoutManager(this)
        binding.reBinds.adapter=adapter

        mViewModel?.bindsData?.observe(this) {
             adapter.setList(it)
        }

        // Each loading event carries show and msg, so one observer both opens the dialog with its
        // message and closes it.
        mViewModel?.isLoading?.observe(this) {
            if (it.show)
                mProgressDialog.showProgress(it.msg)
            else
                mProgressDialog.dismiss()
        }

    }

}
