/*
 * Shows the home screen's empty state when no device is present: it inflates its own binding,
 * fills two labels with localized strings and opens the add-device screen when c1 is tapped.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.HomeDeviceLayout1Binding
import com.selnerel.platform.ui.home.add_device.home.AddDeviceActivity
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

/**
 * 首页无设备状态布局
 *
 */
class HomeNoDeviceFrag : BaseFragment<BaseViewModel, HomeDeviceLayout1Binding>() {
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): HomeDeviceLayout1Binding {
        return HomeDeviceLayout1Binding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): BaseViewModel {
        // ViewModelProvider(this) scopes a plain BaseViewModel to this fragment; nothing here
        // reads state from it.
        return ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun initView() {

    }

    override fun initLanguage() {
        binding.tv.text = LangComm.getString("lang_key_294")
        binding.tvAddDevice.text = LangComm.getString("lang_key_295")
    }

    override fun initFrag() {

    }

    override fun setClick() {
        // Each accepted tap starts AddDeviceActivity with an Intent that carries no extras.
        binding.c1.clickWithTrigger {
            startActivity(Intent(mContext, AddDeviceActivity::class.java))
        }
    }

    override fun initData() {

    }
}
