/*
 * Shows the account's authorized devices and a switch for login protection. initView attaches a
 * list adapter, and initData asks the view model to load data. It then observes terminalInfo,
 * which fills the list, caches the switch state in isOpen and picks the on or off icon. A switch
 * tap asks the view model to set the opposite of isOpen. A device tap opens a confirm dialog whose
 * positive answer asks the view model to remove that device. A loading observer shows or dismisses
 * the progress dialog.
 */
package com.selnerel.platform.ui.mine

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.PhoneAccreditBean
import com.selnerel.platform.databinding.ActivityLoginSafeBinding
import com.selnerel.platform.ui.mine.viewmodel.LoginSafeVm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger

class LoginSafeActivity : BaseActivity<LoginSafeVm, ActivityLoginSafeBinding>() {

    /**
     * Declared lateinit, so setClick, which registers the item listener on it, throws if it runs
     * before initView assigns it.
     */
    private lateinit var adapter: LoginSafeAdapter
    /**
     * Mirrors the last authorizeSecurity value received. It stays false until the first emission,
     * so a tap before data arrives requests turning protection on.
     */
    var isOpen = false

    override fun getViewBinding(layoutInflater: LayoutInflater) =
        ActivityLoginSafeBinding.inflate(layoutInflater)

    override fun getViewModel() = ViewModelProvider(this).get(LoginSafeVm::class.java)

    override fun initView() {
        adapter = LoginSafeAdapter()
        binding.recycle.layoutManager = LinearLayoutManager(this)
        binding.recycle.adapter = adapter
    }

    override fun initLanguage() {
        binding.tv1.text = LangComm.getString("lang_key_535")
        binding.tv2.text = LangComm.getString("lang_key_536")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.ivSwitch.clickWithTrigger {
            // The icon is not changed here; it changes only when terminalInfo emits again with the
            // new state.
            mViewModel?.setLoginSafeStatus(this@LoginSafeActivity, !isOpen)
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as PhoneAccreditBean
            MyDialog.showRemoveDeviceDialog(
                this@LoginSafeActivity,
                data.terminalModel
            ) { flag: Boolean ->
                if (flag) {
                    // Runs only when the dialog reports true; any other answer leaves the device
                    // in place.
                    mViewModel?.removePhoneAccredit(
                        this@LoginSafeActivity,
                        data.terminalId
                    )
                }
            }
        }

    }

    override fun initData() {
        mViewModel?.getData(this)
        // Each emission replaces the whole list rather than merging into it.
        mViewModel?.terminalInfo?.observe(this) {
            adapter.setList(it.modelList)
            isOpen = it.authorizeSecurity
            if (it.authorizeSecurity) {
                binding.ivSwitch.setImageResource(R.mipmap.icon_on)
            } else {
                binding.ivSwitch.setImageResource(R.mipmap.icon_off)
            }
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
