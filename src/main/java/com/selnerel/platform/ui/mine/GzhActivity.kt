/*
 * Shows a card with the user's round head picture, the qr image, the name and the account.
 * initView asks GzhVm to load the data, and the qrBean observer fills the views when it arrives.
 * The name and account rows are hidden whenever their value is empty. A second observer shows or
 * dismisses the progress dialog from the loading state that GzhVm publishes.
 */
package com.selnerel.platform.ui.mine

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.ActivityMyQrBinding
import com.selnerel.platform.ui.mine.viewmodel.GzhVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm

class GzhActivity : BaseActivity<GzhVm, ActivityMyQrBinding>() {

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityMyQrBinding {
        return ActivityMyQrBinding.inflate(layoutInflater)
    }

    /**
     * The loaded data comes back only through the qrBean LiveData observed in initData.
     */
    override fun initView() {
        mViewModel?.getQrData(this)
    }

    override fun getViewModel(): GzhVm {
        return ViewModelProvider(this).get(GzhVm::class.java)
    }

    override fun initLanguage() {

    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
    }

    override fun initData() {
        mViewModel?.qrBean?.observe(this) {
            // A null emission leaves every view as it was.
            if (it != null) {
                ImageUtil.getCircleImageToIv(
                    this,
                    binding.ivPic,
                    it.headPic,
                    R.mipmap.empty_photo
                )
                ImageUtil.getImageToIv(this, binding.ivQr, it.qr, R.mipmap.empty_photo)
                // The name and the tvYxq line are shown or hidden together, and tvYxq's localized
                // text is set only here.
                if (!TextUtils.isEmpty(it.name)) {
                    binding.tvUserName.text = it.name
                    binding.tvYxq.text = LangComm.getString("lang_key_125")
                    binding.tvUserName.visibility = View.VISIBLE
                    binding.tvYxq.visibility = View.VISIBLE
                } else {
                    binding.tvUserName.visibility = View.GONE
                    binding.tvYxq.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(it.weixinAccount)) {
                    // The localized prefix and the account are joined directly with no separator,
                    // so an account "abc" shows as the prefix followed immediately by abc.
                    binding.tvUserId.text = LangComm.getString("lang_key_124") + it.weixinAccount
                    binding.tvUserId.visibility = View.VISIBLE
                } else {
                    binding.tvUserId.visibility = View.GONE
                }
            }
        }
        mViewModel?.isLoading()?.observe(this) {
            // Each loading item carries show and msg; show true displays msg in the dialog, and
            // false dismisses it.
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

}
