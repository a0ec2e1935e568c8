/*
 * Shows the current user's QR code together with their avatar, name and ID. initView asks QrVm to
 * load the code. initData observes stringQr, whose value is loaded as an image into ivQr, and
 * userData, whose value fills the profile fields through setUser. The back arrow only finishes the
 * activity.
 */
package com.selnerel.platform.ui.mine

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.UserLoginInfoBean
import com.selnerel.platform.databinding.ActivityMyQrBinding
import com.selnerel.platform.ui.mine.viewmodel.QrVm
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class QrActivity : BaseActivity<QrVm, ActivityMyQrBinding>() {
    override fun getViewBinding(layoutInflater: LayoutInflater):ActivityMyQrBinding {
        return ActivityMyQrBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): QrVm =
        ViewModelProvider(this).get(QrVm::class.java)

    override fun initView() {
        // The QR code and the user reach the screen only through the LiveData observed in
        // initData.
        mViewModel?.getQr(this)
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
    }

    override fun initLanguage() {
        binding.tvYxq.text= LangComm.getString("lang_key_103")
    }

    override fun initData() {
        mViewModel?.stringQr?.observe(this) { data ->
            ImageUtil.getImageToIv(this, binding.ivQr, data, R.mipmap.empty_photo)
        }
        mViewModel?.userData?.observe(this) { user: UserLoginInfoBean ->
            setUser(user)
        }
    }

    /**
     * The lint suppression covers setting the name and ID as plain text from code rather than from
     * resources.
     */
    @SuppressLint("SetTextI18n")
    private fun setUser(user: UserLoginInfoBean) {
        // A null pic becomes an empty string so the loader always gets a non-null source. Unlike
        // MineFragment, the loader is called even when pic is empty.
        ImageUtil.getCircleImageToIv(this, binding.ivPic, user.pic ?: "", R.mipmap.ic_user_defult)
        if (TextUtils.isEmpty(user.nickname)) {
            binding.tvUserName.text = user.account
        } else {
            binding.tvUserName.text = user.nickname
        }
        // Unlike MineFragment, the ID is shown bare, without the "ID:" prefix.
        binding.tvUserId.text = user.userID.toString()
    }

}
