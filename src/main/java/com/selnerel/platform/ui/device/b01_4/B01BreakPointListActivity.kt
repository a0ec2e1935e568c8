/*
 * Shows a paged list of break points for one device and opens a location screen for the tapped
 * entry. initView finds the device from the intent and wires the refresh, load-more and item-click
 * handlers. initData then requests the first page and observes the view model's list to fill the
 * adapter. The shared mPage both picks the page to request and tells the observer whether to
 * replace or append.
 */
package com.selnerel.platform.ui.device.b01_4

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.BreakPonit
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.B01BreakpointListActivityBinding
import com.selnerel.platform.ui.device.b01_4.vm.BreakPointListVm
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class B01BreakPointListActivity : BaseActivity<BreakPointListVm, B01BreakpointListActivityBinding>() {


    var device: HomeDevice? = null
    /**
     * Device code passed in the intent, used to find the device in the home device list.
     */
    var mCode: String = ""
    var themelist: List<BreakPonit>? = null
    private var themeAdapter: ThemeAdapter? = null
    /**
     * One-based page number of the latest request; each request asks for 10 items.
     */
    var mPage = 1
    var maxPage = 0
    override fun getViewBinding(layoutInflater: LayoutInflater): B01BreakpointListActivityBinding {
        return B01BreakpointListActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): BreakPointListVm {
        return ViewModelProvider(this)[BreakPointListVm::class.java]
    }

    override fun initView() {
        binding.lay.tvTitle.visibility = View.GONE
        binding.tvTitleBreak.text = LangComm.getString("lang_key_376")
        val intent = intent
        if (intent != null) {
            mCode = intent.getStringExtra("deviceCode").toString()
            // singleOrNull gives null when no device, or more than one device, has this code.
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == mCode }
        }
        AppLog.e("co=== " + mCode + "...." + device!!.bluetoothMac)
        binding.smartRefresh.setOnRefreshListener {
            // A refresh restarts from page 1 so the observer replaces the list instead of
            // appending.
            mPage = 1
            mViewModel?.getThemeList(this, device!!.deviceCode, mPage, 10)
        }
        // Load-more asks for the next page; the observer appends it because mPage is then above 1.
        binding.smartRefresh.setOnLoadMoreListener {
            mPage++
            mViewModel?.getThemeList(this, device!!.deviceCode, mPage, 10)
        }
        themeAdapter = ThemeAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.breakpointRecy.layoutManager = linearLayoutManager
        binding.breakpointRecy.setHasFixedSize(true)
        binding.breakpointRecy.isNestedScrollingEnabled = false
        binding.breakpointRecy.adapter = themeAdapter
        themeAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup?,
                holder: BaseRecyclerAdapter.CommonHolder?,
                position: Int
            ) {
                // The item at the tapped position is passed along with the device code to the
                // location screen.
                val content = themeAdapter!!.getItem(position)
                AntiDropLocationActivity.naviToAct(
                    this@B01BreakPointListActivity,
                    device!!.deviceCode,
                    content
                )
                AppLog.e("点击=== " + position + "....." + content)
            }
        })
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
    }

    /**
     * Needs device to be set by initView first, since the first request reads its device code.
     */
    override fun initData() {
        // A finished request that failed, or had no network, brings no list, so the indicators
        // are also stopped when the loading is hidden.
        mViewModel?.isLoading()?.observe(this) {
            if (!it.show) {
                binding.smartRefresh.finishRefresh()
                binding.smartRefresh.finishLoadMore()
            }
        }
        // Loads the first page on open, with mPage still 1.
        mViewModel?.getThemeList(this, device!!.deviceCode, mPage, 10)
        // Each emitted list stops both indicators, then is either appended or used as the new
        // contents. For example, after two load-mores mPage is 3, so the list is appended to the
        // items already shown.
        mViewModel!!.instance!!.mbreadList.observe(this) {
            binding.smartRefresh.finishRefresh()
            binding.smartRefresh.finishLoadMore()
            themelist = it

            AppLog.e("返回=== " + mPage + "....." + it.size)
            AppLog.e("返回=== " + AppUtils.parseObjToJsonStr(it))
            if (mPage > 1) {
                themeAdapter!!.appendData(themelist)
            } else {
                themeAdapter!!.setNewData(themelist)
            }
        }
    }

    override fun initLanguage() {

    }

    /**
     * Binds each break point to item_breakpoint, filling only the time text.
     */
    inner class ThemeAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<BreakPonit>() {

        override fun onBindViewHolder(helper: CommonHolder, position: Int) {
            val ponit = getItem(position)!!

            val mTimeTv =
                helper.getView(R.id.time_tv) as TextView
            val mThemeTopIv =
                helper.getView(R.id.top_iv) as ImageView
            // The stored time is divided by 1000 before formatting, so a time of 1500000 is
            // formatted as 1500.
            mTimeTv.text = AppUtils.timeDateFormatNotSec(ponit!!.time / 1000)


        }


        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.item_breakpoint
        }


    }
}
