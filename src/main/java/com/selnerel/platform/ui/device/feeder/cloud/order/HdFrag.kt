/*
 * Shows the order list of one feeder device in a vertical list with pull-to-refresh and load-more.
 * initView reads the device code from the arguments, looks up the matching device, wires the
 * adapter and triggers the first load. setClick triggers further loads from the refresh widget,
 * and initData observes the view model so the list, the refresh indicators and the progress dialog
 * follow its LiveData. The fragment never edits the list itself; it only requests pages and
 * renders what comes back.
 */
package com.selnerel.platform.ui.device.feeder.cloud.order

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.FragOrderBinding
import com.selnerel.platform.ui.device.feeder.cloud.adapter.OrderAdapter
import com.selnerel.platform.ui.device.feeder.cloud.vm.OrderHdVm

class HdFrag : BaseFragment<OrderHdVm, FragOrderBinding>() {

    var device: HomeDevice? = null

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragOrderBinding {
        return FragOrderBinding.inflate(layoutInflater, container, false)
    }

    private var adapter: OrderAdapter? = null
    override fun getViewModel(): OrderHdVm {
        return ViewModelProvider(this).get(OrderHdVm::class.java)
    }

    override fun initLanguage() {

    }

    override fun initView() {
        arguments?.run {
            // A missing argument becomes an empty code, which later blocks every load request.
            deviceCode = getString("deviceCode") ?: ""
            // Only a single device with a matching code is accepted
            device = deviceVm.homeData.value?.singleOrNull {
                it.deviceCode == deviceCode
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // device stays null when no device, or more than one device, has this code; then no
        // adapter or layout manager is attached, yet the load below still runs because it checks
        // only the code.
        device?.run {
            adapter = OrderAdapter(deviceCode)
            binding.recycler.layoutManager = layoutManager
            binding.recycler.adapter = adapter
            adapter?.setEmptyView(R.layout.lay_empty)
        }
        if (!TextUtils.isEmpty(deviceCode)) {
            activity?.run {
                // The initial request passes true, true; pull-to-refresh passes true, false and
                // load-more passes false, false.
                mViewModel?.getOrder(
                    this,
                    deviceCode,
                    true,
                    true
                )
            }
        }
    }

    override fun setClick() {
        binding.refresh.setOnRefreshListener {
            if (!TextUtils.isEmpty(deviceCode)) {
                activity?.run {
                    mViewModel?.getOrder(
                        this,
                        deviceCode,
                        true,
                        false
                    )
                }
            }
        }

        binding.refresh.setOnLoadMoreListener {
            if (!TextUtils.isEmpty(deviceCode)) {
                activity?.run {
                    mViewModel?.getOrder(
                        this,
                        deviceCode,
                        false,
                        false
                    )
                }
            }
        }
    }

    override fun initData() {
        mViewModel?.run {
            orderList?.observe(this@HdFrag, Observer {
                adapter?.setList(it.data)
            })
            // Only a true value ends both indicators, so either gesture stops its spinner once a
            // request finishes.
            loadDone?.observe(this@HdFrag, Observer {
                if (it) {
                    binding.refresh.finishRefresh()
                    binding.refresh.finishLoadMore()
                }
            })
            isLoading()?.observe(this@HdFrag, Observer {
                if (it.show) {
                    mProgressDialog.showProgress(it.msg)
                } else {
                    mProgressDialog.dismiss()
                }
            })
        }
    }

}
