/*
 * Shows a device's track records in a pull-to-refresh list and opens a record's details when it is
 * tapped. initView picks the device whose deviceCode matches the intent extra from
 * deviceVm.homeData, attaches the adapter and makes the first request. Results arrive through the
 * view model's record LiveData, which initData observes to fill the adapter. A RefreshRecord event
 * goes to setRecord, so the same observer redraws the list.
 */
package com.selnerel.platform.ui.device.collar.track_record

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.TrackRecodeBean
import com.selnerel.platform.bean.event_bus.RefreshRecord
import com.selnerel.platform.databinding.ActTrackListBinding
import com.selnerel.platform.ui.device.collar.track_record.vm.RecordListVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrackRecordListAct : BaseActivity<RecordListVm, ActTrackListBinding>() {

    var adapter: TrackAdapter? = null

    private var device: HomeDevice? = null

    override fun getViewBinding(layoutInflater: LayoutInflater) = ActTrackListBinding.inflate(layoutInflater)

    override fun getViewModel() = ViewModelProvider(this).get(RecordListVm::class.java)

    override fun initView() {

        setRegisterEventBus(true)

        intent?.let {
            val did = it.getStringExtra("deviceCode")
            // 仅当恰好有一台设备匹配时才选中
            device = deviceVm.homeData.value?.singleOrNull { l->
                l.deviceCode == did
            }
        }

        adapter = TrackAdapter()
        binding.recycler.adapter = adapter

        getData(true)
    }

    private fun getData(refresh:Boolean){
        // With no matched device no request is made, so the record observer is not triggered.
        device?.let {
            mViewModel?.getRecord(this, it.deviceCode, refresh)
        }
    }

    override fun initLanguage() {
        binding.tvRecord.text = LangComm.getString("lang_key_556")
    }


    override fun setClick() {
        binding.ivBack.clickWithTrigger { finish() }
        binding.ivRight46.clickWithTrigger { }
        // Refresh passes true and load-more passes false to getData, which hands the flag on to
        // getRecord.
        binding.refresh.setOnRefreshListener { getData(true) }
        binding.refresh.setOnLoadMoreListener { getData(false) }
        adapter?.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(this, TrackRecordDetailsAct::class.java)
            // The tapped row's item goes to the details screen under TrackRecordDetailsAct.DATA,
            // cast to TrackRecodeBean.
            intent.putExtra( TrackRecordDetailsAct.DATA, adapter.data.get(position) as TrackRecodeBean)
            startActivity(intent)
        }

        binding.ivRight46.clickWithTrigger {
            var loc = AppUtils.getAppCurrentLanguage(this)
            AppUtils.toWeb(this, "https://www.vendor.example/index?lang=${loc}", "")
        }
    }

    override fun initData() {
        mViewModel?.run {
            // Each emission stops both the refresh and load-more indicators, whichever is active,
            // and then hands the list to the adapter.
            record.observe(this@TrackRecordListAct, Observer{
                binding.refresh.finishRefresh()
                binding.refresh.finishLoadMore()
                adapter?.setList(it)
            })
        }
    }

    /**
     * 刷新轨迹记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRecord(re: RefreshRecord) {
        mViewModel?.setRecord(re)
    }
}
