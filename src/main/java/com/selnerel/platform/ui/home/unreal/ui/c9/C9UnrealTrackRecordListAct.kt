/*
 * Shows a track record list that holds one locally built entry and opens a details screen when an
 * entry is tapped. getData builds the list, stops both swipe indicators and hands the list to the
 * adapter. Pull-to-refresh and load-more both call getData, so either gesture yields the same
 * single entry. The item listener is attached through the adapter, so it is set only if the
 * adapter exists when setClick runs.
 */
package com.selnerel.platform.ui.home.unreal.ui.c9

import android.content.Intent
import android.view.LayoutInflater
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.TrackRecodeBean
import com.selnerel.platform.databinding.ActTrackListBinding
import com.selnerel.platform.ui.device.collar.track_record.TrackAdapter
import com.selnerel.platform.ui.device.collar.track_record.TrackRecordDetailsAct
import com.selnerel.platform.ui.device.collar.track_record.vm.RecordListVm
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.io.Serializable

class C9UnrealTrackRecordListAct : BaseActivity<BaseViewModel, ActTrackListBinding>() {

    /**
     * Nullable so that setClick and getData can use safe calls before or after initView creates
     * it.
     */
    var adapter: TrackAdapter? = null
    private lateinit var device: HomeDevice

    override fun getViewBinding(layoutInflater: LayoutInflater): ActTrackListBinding {
       return ActTrackListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        adapter = TrackAdapter()
        binding.recycler.adapter = adapter
        getData(false)
    }

    /**
     * The list is always rebuilt from scratch, so the adapter ends up with exactly one entry
     * whichever gesture called this.
     */
    private fun getData(refresh:Boolean){
        val data = arrayListOf<TrackRecodeBean>()
        data.add(TrackRecodeBean().apply {
            // Epoch time in milliseconds, as the 13-digit Long literal shows.
            createTime = 1733185226000L
            transcribeName = LangComm.getString("lang_key_1054")
        })

        // Both indicators are finished because either gesture may have started one.
        binding.refresh.finishRefresh()
        binding.refresh.finishLoadMore()
        adapter?.setList(data)
    }

    override fun initLanguage() {
        binding.tvRecord.text = LangComm.getString("lang_key_556")
    }

    override fun setClick() {
        // Holds the activity for building the Intent inside the item-click lambda.
        val act = this
        binding.ivBack.clickWithTrigger { finish() }
        binding.ivRight46.clickWithTrigger { }
        //下拉刷新
        binding.refresh.setOnRefreshListener {
            getData(true)
        }
        //上拉加载
        binding.refresh.setOnLoadMoreListener {
            getData(false)
        }

        //点击条目
        adapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(act, C9UnrealTrackRecordDetailsAct::class.java)
            // The cast throws if the adapter ever holds an item of another type.
            val data = adapter.data[position] as TrackRecodeBean
            // The details screen must read the entry back as a Serializable under this same key.
            intent.putExtra(TrackRecordDetailsAct.DATA, data as Serializable)
            startActivity(intent)
        }
        //帮助
        binding.ivRight46.clickWithTrigger {
            // The current app language is appended as the query value.
            val url = "https://www.collarbrand.example/index?lang=" + AppUtils.getAppCurrentLanguage(this)
            AppUtils.toWeb(this, url, "")
        }
    }

    override fun initData() {

    }

    override fun getViewModel(): RecordListVm? {
      return null
    }

}
