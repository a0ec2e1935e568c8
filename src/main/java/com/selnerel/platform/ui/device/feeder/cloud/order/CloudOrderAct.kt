/*
 * Shows a device's HD-video and cloud-storage orders on two non-swipeable pages, with the expiry
 * date of the selected service and a buy button that opens the matching purchase web page. The
 * device code comes from the launching intent and is matched against cached home devices for the
 * header, while each resume re-fetches device details through the view model. The details observer
 * stores both expiry times, and switching pages restyles the tabs and reselects which expiry is
 * shown. selectPosition ties these together: it picks the tab styling, the expiry shown and which
 * purchase page the button opens.
 */
package com.selnerel.platform.ui.device.feeder.cloud.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.databinding.ActOrderBinding
import com.selnerel.platform.ui.device.feeder.cloud.vm.OrderActVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CloudOrderAct : BaseActivity<OrderActVm, ActOrderBinding>() {

    /**
     * Stays null when the intent is missing or no single cached device matches the code, so the
     * header keeps its layout defaults and the cloud purchase does nothing.
     */
    var device: HomeDevice? = null
    private var deviceCode: String? = null
    private lateinit var adapter: PagerFragmentAdapter
    /**
     * 0 is the HD page and 1 the cloud page, following the ViewPager2 position.
     */
    private var selectPosition = 0

    /**
     * Created in initView; before that, getTvTime would format to null.
     */
    private var df: SimpleDateFormat? = null

    /**
     * Epoch milliseconds, as passed to Date; 0 is treated as no active service.
     */
    private var hdTime: Long = 0 //高清视频到期

    private var cloudTime: Long = 0//云视频服务到期

    override fun getViewBinding(layoutInflater: LayoutInflater): ActOrderBinding {
        return ActOrderBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): OrderActVm {
        return ViewModelProvider(this)[OrderActVm::class.java]
    }

    override fun initView() {
        df = SimpleDateFormat("yyyy-MM-dd")
        val intent = intent
        if (intent != null) {
            deviceCode = intent.getStringExtra("deviceCode")
            // singleOrNull gives null both when nothing matches and when more than one cached
            // device shares the code.
            device = deviceVm.homeData.value?.singleOrNull { it.deviceCode == deviceCode }
        }
        device?.let {
            binding.tvDevName.text = it.devName
            binding.tvId.text = "ID:${it.deviceCode}"
            val picByMode = DeviceModeUtils.getDevicePicByMode(it.devModel)
            binding.ivDev.setImageResource(picByMode)
        }
        // The pages load their orders by the code alone, so they are built even when no cached
        // device matched.
        adapter = PagerFragmentAdapter(this, deviceCode ?: "")
        binding.vp2.adapter = adapter
        binding.vp2.setCurrentItem(0, false)
        // Swiping is off, so pages change only through the raHd and raCloud taps.
        binding.vp2.isUserInputEnabled = false
    }

    override fun initLanguage() {
        binding.lay.apply {
            tvTitle.text = LangComm.getString("lang_key_1042")
        }
        binding.tvHd.text = LangComm.getString("lang_key_1069")
        binding.tvCloud.text = LangComm.getString("lang_key_1070")
        binding.btBuy.text = LangComm.getString("lang_key_1053")
    }

    override fun onResume() {
        super.onResume()
        if (deviceCode != null) {
            // Fetching here rather than once means the expiry text is refreshed after returning
            // from a purchase page.
            mViewModel?.getDeviceDetails(deviceCode!!)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.btBuy.clickWithTrigger {
            if (selectPosition == 0) {
                toBuyHd()
            } else {
                toBuy()
            }
        }
        binding.vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectPosition = position
                setView()
                getTime()
            }
        })

        binding.raHd.setOnClickListener {
            binding.vp2.currentItem = 0
        }
        binding.raCloud.setOnClickListener {
            binding.vp2.currentItem = 1
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setView() {
        // The selected tab gets the radius12_3d84fe background with white text; the other gets
        // radius12_edf2f8 with c_5D6C88 text.
        if (selectPosition == 0) {
            setView2(
                R.drawable.radius12_3d84fe,
                resources.getColor(R.color.white),
                R.drawable.radius12_edf2f8,
                resources.getColor(R.color.c_5D6C88)
            )
        } else {
            setView2(
                R.drawable.radius12_edf2f8,
                resources.getColor(R.color.c_5D6C88),
                R.drawable.radius12_3d84fe,
                resources.getColor(R.color.white)
            )
        }
    }

    private fun setView2(
        backReHd: Int,
        colorTvHd: Int,
        backReCloud: Int,
        colorTvCloud: Int
    ) {
        binding.apply {
            raHd.setBackgroundResource(backReHd)
            raCloud.setBackgroundResource(backReCloud)
            tvHd.setTextColor(colorTvHd)
            tvCloud.setTextColor(colorTvCloud)
        }
    }

    /**
     * The HD purchase URL is built entirely by AppUtils.getByeHD from the device and user token,
     * and device may be null here.
     */
    private fun toBuyHd() {
        val context: Context = this
        val intent = Intent(context, WebViewOrderNormalActivity::class.java)
        intent.putExtra("title", LangComm.getString("lang_key_785"))
        val byeHD = AppUtils.getByeHD(
            context, device,
            DataUtils.getInstance(context).userToke
        )
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("html", byeHD)
        AppLog.Loge("dbg 点击购买记录  $byeHD")
        intent.putExtra("fromWay", "hd")
        startActivity(intent)
    }


    /**
     * Nothing happens without a matched device, since the URL needs its code, model and name.
     */
    private fun toBuy() {
        if (device != null) {
            val context: Context = this
            val lang = AppUtils.getAppCurrentLanguage(context)
            val token = DataUtils.getInstance(context).userToke
            // An empty country is sent as the literal text "null".
            var country = AppUtils.getCountry()
            if (TextUtils.isEmpty(country)) {
                country = "null"
            }

            val deadline: Long? = device!!.videoCloudDeadline

            // Null renders as "null" through the template and 0 is mapped to "null" explicitly, so
            // both reach the page the same way; 1700000000000 is sent as "1700000000000".
            val deadlineStr: String? = if (null == deadline || deadline != 0L) {
                "$deadline"
            } else {
                "null"
            }

            // Only the device name is URL-encoded; the other values are inserted as they are.
            val html =
                HttpApi.H5_SERVER + ("/CloudStorage/CloudStorage.html?" + "lang=" + lang + "&token=" + token + "&deviceCode=" + device!!.deviceCode
                        + "&deviceType=" + device!!.devModel + "&deviceName=" + Uri.encode(device!!.devName) + "&videoDeadline=" + deadlineStr + "&country=" + country)
            val intent = Intent(context, WebViewOrderNormalActivity::class.java)
            intent.putExtra("showTitleByNet", true)
            intent.putExtra("html", html)
            // the user token is masked in the log
            AppLog.Loge("dbg 点击购买记录  " + html.replace("&token=$token", "&token=***"))
            intent.putExtra("fromWay", "buyCloud")
            startActivity(intent)
        }
    }


    override fun initData() {

        // Both expiry times are stored before getTime so a later page switch can show the other
        // one without another request.
        mViewModel?.deviceDetails?.observe(this) { bean: DeviceDetailsBean ->
            hdTime = bean.videoDeadline
            cloudTime = bean.videoCloudDeadline
            getTime()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun getTime() {
        if (selectPosition == 0) {
            getTvTime(hdTime)
        } else {
            getTvTime(cloudTime)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getTvTime(time: Long) {
        // A zero time skips date math and shows lang_key_349 directly.
        if (time != 0L) {
            var time1 = df?.format(Date(time))
            val date = Date()
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val str = sdf.format(date)
            // Today and the expiry are both cut to yyyy-MM-dd, so the comparison is by calendar
            // day: an expiry later today gives 0 and still shows lang_key_179 with the date, while
            // yesterday gives -1 and shows lang_key_349.
            val i = getDistanceTime(str, time1)
            if (i >= 0) {
                binding.tvTime.text = LangComm.getString("lang_key_179") + time1
            } else {
                binding.tvTime.text = LangComm.getString("lang_key_349")
            }
        } else {
            binding.tvTime.text = LangComm.getString("lang_key_349")
        }
    }

    // method to calculate difference in days, hours, minutes or seconds
    private fun getDistanceTime(str1: String?, str2: String?): Int {
        // Only the whole-day count reaches the caller; if either string fails to parse, the
        // ParseException is caught and 0 is returned.
        var days: Long = 0
        var hours: Long = 0
        var minutes: Long = 0
        var seconds: Long = 0
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            val cl = Calendar.getInstance()
            cl.timeZone =
                TimeZone.getTimeZone("GMT+8:00")
            val one: Date = sdf.parse(str1)
            cl.time = one
            val two: Date = sdf.parse(str2)
            val difference: Long = two.time - one.time
            // Integer division truncates toward zero: 3 days is 259,200,000 ms / 86,400,000 = 3,
            // and -1 day gives -1.
            days = difference / (24 * 60 * 60 * 1000)
            hours =
                difference / (60 * 60 * 1000)
            minutes =
                difference / (60 * 1000)
            seconds =
                difference / 1000
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return days.toInt()
    }


    /**
     * Each adapter holds one HdFrag and one CloudOrderFrag, created with it and returned for
     * positions 0 and 1.
     */
    class PagerFragmentAdapter(
        activity: FragmentActivity,
        var deviceCode: String
    ) :
        FragmentStateAdapter(activity) {

        private val frag1 = HdFrag()
        private val frag2 = CloudOrderFrag()
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            val bundle = Bundle()
            // Both pages receive the same Bundle, carrying the device code as "deviceCode".
            bundle.putString("deviceCode", deviceCode)
            frag1.arguments = bundle
            frag2.arguments = bundle
            return if (position == 0) frag1 else frag2
        }
    }


}
