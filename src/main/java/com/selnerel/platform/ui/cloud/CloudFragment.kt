/*
 * Fragment that inflates DiaryFragmentBinding and uses a plain BaseViewModel scoped to itself; its
 * view, click, data and language hooks are empty, so it shows only the inflated layout.
 */
package com.selnerel.platform.ui.cloud

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.DiaryFragmentBinding

class CloudFragment : BaseFragment<BaseViewModel, DiaryFragmentBinding>() {
    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun getViewBinding(layoutInflater: LayoutInflater,container: ViewGroup?): DiaryFragmentBinding {
        // Passes false so the binding is not attached to the container here.
        return DiaryFragmentBinding.inflate(layoutInflater,container, false)
    }

    override fun initView() {

    }

    override fun setClick() {

    }

    override fun initData() {

    }

    override fun initLanguage() {

    }
}
