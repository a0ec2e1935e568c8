/*
 * Shows the cloud-stored video events of one feeder device. A horizontal calendar strip picks a
 * day, the view model loads that day's video list, and tapping an entry requests media at its
 * start timestamp. The device is looked up by the intent's deviceCode in the shared home device
 * list, and looked up again whenever that list changes. While no single match exists, every
 * device-dependent call here is skipped. A buy button opens a web order page for owners, and a
 * payment-success event with payType 2 makes the view model call sendToken.
 */
package com.selnerel.platform.ui.device.feeder.cloud

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.CalendarBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.VideoListBean
import com.selnerel.platform.bean.event_bus.PaySuccessBean
import com.selnerel.platform.databinding.ActVideoListBinding
import com.selnerel.platform.ui.device.feeder.cloud.adapter.CalenDarAdapter
import com.selnerel.platform.ui.device.feeder.cloud.adapter.VideoAdapter
import com.selnerel.platform.ui.device.feeder.cloud.vm.CloudVideoVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CloudVideoAct : BaseActivity<CloudVideoVm, ActVideoListBinding>() {
    var deviceCode: String? = null
    var device: HomeDevice? = null
    private var calendarAdapter: CalenDarAdapter? = null
    var adapter: VideoAdapter? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): ActVideoListBinding {
        return ActVideoListBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): CloudVideoVm {
        return ViewModelProvider(this)[CloudVideoVm::class.java]
    }

    override fun initView() {
        // Without this registration, getPayResult would never receive PaySuccessBean events.
        setRegisterEventBus(true)
        intent?.let {
            deviceCode = intent?.getStringExtra("deviceCode")
            // Only an unambiguous match is taken as the current device
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        }
        adapter = VideoAdapter()
        binding.recyclerVideo.adapter = adapter
        adapter?.setEmptyView(R.layout.lay_cloud_empty)
        mViewModel?.getCalendarData_2()
        var linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.calendarRecycler.layoutManager = linearLayoutManager
        calendarAdapter = CalenDarAdapter()
        binding.calendarRecycler.adapter = calendarAdapter
        // Deferred with post so the scroll runs after layout. It only reaches the newest day if
        // the calendar list is already set by then; with 30 days it scrolls to index 29.
        binding.calendarRecycler.post {
            linearLayoutManager.scrollToPosition(linearLayoutManager.itemCount - 1)
        }
        device?.let {
            // The current time is scaled by 1000 before being passed, so 5 becomes 5000. The
            // calendar tap below passes calendarBean.time unscaled.
            mViewModel?.getVideoData(this@CloudVideoAct, it, AppUtils.getNowTime() * 1000)
            mViewModel?.bindServer(it)
        }
    }

    override fun initLanguage() {
        binding.btBuy.text = LangComm.getString("lang_key_1053")
    }

    override fun setClick() {
        binding.ivRight46.clickWithTrigger {
            val intent = Intent(this@CloudVideoAct, CloudSetAct::class.java)
            intent.putExtra("deviceCode", device?.deviceCode)
            startActivity(intent)
        }
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.btBuy.clickWithTrigger {
            toBuy()
        }
        // Keeps a single selection by clearing every selected flag before setting the tapped one,
        // then redraws the whole strip and loads that day's videos.
        calendarAdapter?.setOnItemChildClickListener { baseAdapter, _, item ->
            val calendarBean = baseAdapter.data[item] as CalendarBean
            calendarAdapter?.data?.forEach {
                if (it.selected) {
                    it.selected = false
                }
            }
            calendarBean.selected = true
            calendarAdapter?.notifyDataSetChanged()
            binding.tvDate.text = calendarBean.dateString
            device?.let {
                mViewModel?.getVideoData(this@CloudVideoAct, it, calendarBean.time)
            }
        }
        adapter?.setOnItemChildClickListener { baseAdapter, _, item ->
            val videoEventBean = baseAdapter.data[item] as VideoListBean.ListBean.VideoEventBean
            device?.let {
                // Entries without a start timestamp are ignored, so no media request is made for
                // them.
                if (TextUtils.isEmpty(videoEventBean.start_time_ts)) {
                    return@setOnItemChildClickListener
                }
                mViewModel?.askMedia(this@CloudVideoAct, it, videoEventBean.start_time_ts)
            }
        }
    }

    override fun initData() {
        mViewModel?.calendarData?.observe(this) {
            calendarAdapter?.setList(it)
        }
        mViewModel?.currentDay?.observe(this) {
            binding.tvDate.text = it
        }
        deviceVm.homeData.observe(this) {
            // Resolves the device again from the refreshed list, so a device that appears later
            // becomes usable without reopening the screen.
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        }
        mViewModel?.videoData?.observe(this) {
            adapter?.setList(it)
        }
        // One loading state drives the progress dialog, which shows its message while show is true
        // and is dismissed otherwise.
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    private fun toBuy() {
        device?.let {
            // Only an owner (isOwner == 1) gets the purchase page; for anyone else the tap does
            // nothing.
            if (it.isOwner == 1) {
                val language = AppUtils.getAppCurrentLanguage(this)
                val token = DataUtils.getInstance(this).userToke
                val deadLineLong = it.videoCloudDeadline
                var cloudDeadLine = "null"
                // A zero deadline is sent as the literal text "null" rather than "0".
                if (deadLineLong != 0L) {
                    cloudDeadLine = deadLineLong.toString()
                }
                var temCountry = AppUtils.getCountry()
                // An empty country is also sent as the literal text "null".
                if (TextUtils.isEmpty(temCountry)) {
                    temCountry = "null"
                }
                // Only the device name is URI-encoded; every other parameter is appended as it is.
                val urlString =
                    HttpApi.H5_SERVER + "/CloudStorage/CloudStorage.html?lang=" + language + "&token=" + token + "&deviceCode=" + it.deviceCode + "&deviceType=" + it.devModel + "&deviceName=" + Uri.encode(it.devName) + "&videoDeadline=" + cloudDeadLine + "&country=" + temCountry
                val intent = Intent(this, WebViewOrderNormalActivity::class.java)
                intent.putExtra("showTitleByNet", true)
                intent.putExtra("html", urlString)
                // The token is masked before logging. This works because deviceCode always follows
                // it, so the "&token=…&" pattern is present.
                AppLog.Loge("abc 点击购买记录  " + urlString.replace("&token=$token&", "&token=***&"))
                intent.putExtra("fromWay", "buyCloud")
                startActivity(intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPayResult(pay: PaySuccessBean) {
        // Only payType 2 triggers sendToken, and only when a device is resolved; any other payment
        // type is ignored.
        if (pay.payType == 2) {
            device?.let {
                mViewModel?.sendToken(it)
            }
        }
    }
}
