/*
 * Lists the cloud orders of one device in a pull-to-refresh, load-more recycler. The device code
 * comes from the fragment arguments and is matched against cached home devices; the list adapter
 * is attached only when a device matches. Loads go through OrderVm.getOrder, and observers of its
 * orderList, isLoading and loadDone fill the list, show or hide the progress dialog, and end the
 * refresh indicators.
 */
package com.selnerel.platform.ui.device.feeder.cloud.order

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.FragOrderBinding
import com.selnerel.platform.ui.device.feeder.cloud.adapter.OrderAdapter
import com.selnerel.platform.ui.device.feeder.cloud.vm.OrderVm

class CloudOrderFrag : BaseFragment<OrderVm, FragOrderBinding>() {
    var device: HomeDevice? = null
    private var adapter: OrderAdapter? = null

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragOrderBinding {
        return FragOrderBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): OrderVm {
        return ViewModelProvider(this)[OrderVm::class.java]
    }


    override fun initView() {
        val arguments = arguments
        if (arguments != null) {
            deviceCode = arguments.getString("deviceCode") ?: ""
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        }
        // Without a match no adapter is attached, so the orderList observer's adapter?.setList
        // call finds no adapter to fill.
        if (device != null) {
            adapter = OrderAdapter(device!!.deviceCode)
            binding.recycler.adapter = adapter
            adapter?.setEmptyView(R.layout.lay_empty)
        }

        // The first load uses refresh true, as pull-to-refresh does, and is skipped for an empty
        // code or when detached from an activity.
        if (!TextUtils.isEmpty(deviceCode)) {
            activity?.let { mViewModel?.getOrder(it, deviceCode, true, false) }
        }
    }

    override fun initLanguage() {
    }

    override fun setClick() {
        binding.refresh.setOnRefreshListener {
            if (!TextUtils.isEmpty(deviceCode)) {
                activity?.let { it1 ->
                    mViewModel?.getOrder(
                        it1, deviceCode,
                        refresh = true, shorPro = false
                    )
                }
            }
        }
        // Load-more passes refresh false; the other arguments match a refresh.
        binding.refresh.setOnLoadMoreListener {
            if (!TextUtils.isEmpty(deviceCode)) {
                activity?.let { it1 ->
                    mViewModel?.getOrder(it1, deviceCode,
                        refresh = false, shorPro = false
                    )
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.orderList?.observe(this, androidx.lifecycle.Observer {
            // setList replaces the adapter's items with the emitted data.
            adapter?.setList(it.data)
        })
        mViewModel?.isLoading?.observe(this, androidx.lifecycle.Observer {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        })
        mViewModel?.loadDone?.observe(this, androidx.lifecycle.Observer {
            // Both indicators are finished together because this one signal serves refresh and
            // load-more alike.
            if (it) {
                binding.refresh.finishRefresh()
                binding.refresh.finishLoadMore()
            }
        })
    }


}
