/*
 * Shows one device's purchase orders in a paged, pull-to-refresh list, with the device's name, ID,
 * picture and service expiry above it. initView reads the device code and labels from the
 * launching intent and wires the refresh and load-more handlers, which, like onResume, ask
 * OrderlistVm for pages of 10 orders. Observers in initData receive each page and pass it to
 * setNotes, which fills the shared mNotesList shown by NotesAdapter; they also derive maxPage,
 * which gates later load-more requests. The expiry line comes from the home device list for some
 * models and from a device-details request for the others, and getHdTime formats it in both cases.
 */
package com.selnerel.platform.ui.device.feeder.f10

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.OrderBean
import com.selnerel.platform.databinding.OrderListActivityBinding
import com.selnerel.platform.ui.device.feeder.vm.OrderlistVm
import com.selnerel.platform.ui.order.WebViewOrderNormalActivity
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.json.JSONObject
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * df and notesAdapter are set in initView and read with non-null assertions in getHdTime, setNotes
 * and the adapter, so none of those may run before initView.
 */
class OrderListActivity : BaseActivity<OrderlistVm, OrderListActivityBinding>() {
    /**
     *  定义共有变量
     */
    val mNotesList: MutableList<OrderBean.PetNotes> = ArrayList()
    /**
     * Used only to pick the device in initView; the home-data observer later matches by code
     * instead.
     */
    var uid: String = ""
    /**
     * Null when no single home device matches; onResume then skips the details request, and the
     * buy button passes null device data.
     */
    var device: HomeDevice? = null
    /**
     * Whole days from today to the expiry date; stays -1 until getHdTime receives a non-zero time.
     */
    var disInt = -1
    private var df: SimpleDateFormat? = null
    var date: String? = ""
    /**
     * 1-based page index sent with every order request; the page observer also uses it to decide
     * whether results replace or extend the list.
     */
    var mPage = 1
    private val isRefresh = false
    var code: String? = ""
    var devModel: String? = ""
    var deviceName: String? = ""
    private var notesAdapter: NotesAdapter? = null
    /**
     * Highest page that load-more may request, recomputed from each page's size; it is 0 before
     * the first page arrives, so an early load-more is declined.
     */
    var maxPage: Int = 0


    override fun getViewBinding(layoutInflater: LayoutInflater): OrderListActivityBinding {
        return OrderListActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): OrderlistVm {
        return ViewModelProvider(this)[OrderlistVm::class.java]
    }

    override fun initView() {
        uid = intent.getStringExtra(F10HomeActivity.UID) ?: ""

        // singleOrNull yields null when no entry or more than one entry matches the uid.
        device = deviceVm.homeData.value?.filter { it?.devUid == (uid) }.orEmpty().singleOrNull()

        // Pattern-only formatter using the default locale and time zone; getHdTime and the
        // adapter's payment dates both use it.
        df = SimpleDateFormat("yyyy-MM-dd")

        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        code = intent.getStringExtra("code")
        date = intent.getStringExtra("date")
        devModel = intent.getStringExtra("devModel")
        deviceName = intent.getStringExtra("deviceName")
        AppLog.e("点击=== $deviceName")

        // A missing or unparsable currency file is swallowed and leaves jsonObject null, so rows
        // then show amounts without a currency sign.
        var jsonObject: JSONObject? = null
        try {
            val json = AppUtils.getJson("country/currency.json", this)
            jsonObject = JSONObject(json)
        } catch (_: Exception) {
        }

        notesAdapter = NotesAdapter(this, jsonObject)
        binding.notesRecy.layoutManager = mLinearLayoutManager

        binding.notesRecy.setHasFixedSize(true)
        /**
         * 将里面的滚动事件取消
         */
        binding.notesRecy.isNestedScrollingEnabled = false
        binding.notesRecy.adapter = notesAdapter


        binding.smartRefresh.setOnRefreshListener {
            mPage = 1

            // Page size 10 here and in the other requests must match the multiple-of-10 test in
            // the page observer.
            code?.let { mViewModel?.getOrderList(this@OrderListActivity, it, mPage, 10) }
        }

        binding.smartRefresh.setOnLoadMoreListener {
            // The page is advanced before the check. A declined load leaves mPage above maxPage
            // until a refresh or a resume sets it back to 1.
            mPage++
            if (mPage > maxPage) {
                // Nothing is requested; this only stops the load-more indicator.
                binding.smartRefresh.finishLoadMore()
            } else {
                code?.let {
                    mViewModel?.getOrderList(
                        this@OrderListActivity,
                        it,
                        mPage,
                        10
                    )
                }
            }


        }
    }


    override fun initLanguage() {
        binding.tvTitle.text = LangComm.getString("lang_key_1042")
        binding.toBuy.text = LangComm.getString("lang_key_1053")
        binding.tvDeviceName.text = deviceName
        // A missing code extra shows as the text null after the prefix.
        binding.tvDeviceId.text = "ID:${code}"
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.toBuy.clickWithTrigger {
            val intent = Intent(this, WebViewOrderNormalActivity::class.java)
            intent.putExtra("title", LangComm.getString("lang_key_785"))
            // Looks the device up again in the live home data by its code; if it is missing, null
            // goes to AppUtils.getByeHD along with the stored user token.
            val byeHD = AppUtils.getByeHD(
                this, device?.deviceCode?.let { getHomeDevice(it) },
                DataUtils.getInstance(this).userToke
            )
            intent.putExtra("showTitleByNet", true)
            intent.putExtra("html", byeHD)
            AppLog.Loge("dbg 点击购买记录  $byeHD")
            intent.putExtra("fromWay", "hd")
            intent.putExtra("deviceCode", device?.deviceCode)
            startActivity(intent)
        }
    }

    override fun initData() {

        // Re-selects the device by code whenever home data changes; no match or duplicate matches
        // make it null.
        deviceVm.homeData.observe(this) { hds ->
            device = hds?.filter { it?.deviceCode == code }?.singleOrNull()
            device?.let {
                val model = it.devModel
                // For these models the expiry comes from home data, while onResume requests device
                // details only for the other models, so each device has a single expiry source.
                if (model in listOf("DISPENSER", "T03", "T03A", "BREAD", "ROBOT", "T1020")) {
                    it.videoDeadline?.let {
                        //如果硬件版本是DISPENSER，T03，T03A，BREAD，ROBOT 或者T1020 用homeData接口的videoDeadline字段中获取videoDeadline
                        getHdTime(it)

                    }
                }
            }

        }

        //获取设备详情
        mViewModel?.deviceDetails?.observe(this) {

            getHdTime(it.videoDeadline)
            if (!TextUtils.isEmpty(it.deviceName)) {
                binding.tvDeviceName.text = it.deviceName
                // A changed name is written into the shared home device entry and then pushed with
                // updateHomeData.
                device?.let { d ->
                    if (d.deviceName != it.deviceName) {
                        d.deviceName = it.deviceName
                        deviceVm.updateHomeData()
                    }
                }

            }

        }
        //获取订单列表
        mViewModel?.feedPlan?.observe(this) {
            AppLog.e("更新返回=== " + AppUtils.parseObjToJsonStr(it))

            // The first page replaces the shown list; later pages are appended to it.
            setNotes(it, mPage > 1)
            // Example: a full page of 10 on page 2 sets maxPage to 3, allowing one more request; a
            // page of 4 sets it to 1, so any later load-more, being page 2 or higher, is declined.
            val all = it.list.size
            if (all > 0 && all % 10 == 0) {
                maxPage = mPage + 1
            } else {
                if (all < 10) {
                    maxPage = 1
                } else {
                    maxPage = all % 10 + 1
                }
            }


            AppLog.e("更新返回=pp== $maxPage")
        }


        val devicePicByMode = DeviceModeUtils.getDevicePicByMode(devModel)
        binding.ivDevice.setImageResource(devicePicByMode)

        // One completion signal ends both the refresh and the load-more indicators, whichever is
        // active.
        mViewModel?.loadDone?.observe(this) {
            if (it) {
                binding.smartRefresh.finishRefresh()
                binding.smartRefresh.finishLoadMore()
            }
        }
    }

    /**
     * A zero time gets the same text as an expiry date already in the past.
     */
    private fun getHdTime(time: Long) {
        if (time != 0L) {
            date = df!!.format(Date(time))
            // Today's date and the expiry date go through the same pattern, so only calendar days
            // count: expiry three days ahead gives 3, and expiry today gives 0 and still shows the
            // date.
            disInt = getDistanceTime(SimpleDateFormat("yyyy-MM-dd").format(Date()), date!!)
            if (disInt >= 0) {
                binding.tvDeviceTime.text =
                    LangComm.getString("lang_key_179") + date
            } else {
                binding.tvDeviceTime.text =
                    LangComm.getString("lang_key_349")
            }
        } else {
            binding.tvDeviceTime.text =
                LangComm.getString("lang_key_349")
        }
    }

    override fun onResume() {
        super.onResume()
        device?.also {
            val model = it.devModel
            if (model !in listOf("DISPENSER", "T03", "T03A", "BREAD", "ROBOT", "T1020")) {
                mViewModel?.getDeviceDetails(this, it.deviceCode)
            }

        }
        // Each resume requests the first page again, which replaces the shown list, so returning
        // to this screen does not append a page that is already shown.
        mPage = 1
        code?.let { mViewModel?.getOrderList(this, it, mPage, 10) }
    }


    /**
     * Returns str2 minus str1 in whole days, truncated by integer division of the millisecond gap;
     * a parse failure is printed and yields 0.
     */
    private fun getDistanceTime(str1: String, str2: String): Int {
        val df = SimpleDateFormat("yyyy-MM-dd")
        var day: Long = 0
        try {
            val cal = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone("GMT+8:00")
            val date = df.parse(str1)
            cal.time = date
            val date2 = df.parse(str2)
            val diff = date2.time - date.time
            day = diff / (24 * 60 * 60 * 1000)
            val hour = diff / (60 * 60 * 1000)
            val min = diff / (60 * 1000)
            val s = diff / 1000
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return day.toInt()
    }


    /**
     * 备注信息
     */
    private fun setNotes(its: OrderBean, isAdd: Boolean) {
        // An empty page returns before anything is cleared, so a refresh that comes back empty
        // leaves the previous orders shown.
        if (its.list.isEmpty()) {
            return
        }
        if (mNotesList.isNotEmpty() && !isAdd) {
            mNotesList.clear()
        }

        mNotesList.addAll(its.list)
        // The full accumulated list, not just the new page, is handed to the adapter.
        notesAdapter!!.setNewData(mNotesList)
        AppLog.e("随记=== " + its.list.size + "....." + mNotesList.size)
    }

    /**
     * Unlike the selection in initView and initData, this takes the first match when several
     * entries share the code.
     */
    private fun getHomeDevice(deviceCode: String): HomeDevice? {
        return deviceVm.homeData.value?.firstOrNull { it?.deviceCode == deviceCode }
    }

    /**
     * 备注信息
     */
    inner class NotesAdapter(
        private val mContext: Context,
        private var jsonObject: JSONObject?
    ) : BaseRecyclerAdapter<OrderBean.PetNotes>() {

        override fun onBindViewHolder(helper: BaseRecyclerAdapter.CommonHolder, position: Int) {
            val notes = getItem(position)!!
            val tv_name = helper.getView<TextView>(R.id.tv_name)
            val tv_title = helper.getView<TextView>(R.id.tv_title)
            val tv_num_d = helper.getView<TextView>(R.id.tv_num_d)
            val tv_money = helper.getView<TextView>(R.id.tv_money)
            val tv_time = helper.getView<TextView>(R.id.tv_time)
            val tv_type = helper.getView<TextView>(R.id.tv_type)
            val tv_date = helper.getView<TextView>(R.id.tv_date)

            tv_title.text = notes.name
            tv_name.text = LangComm.getString("lang_key_1044")
            tv_num_d.text = LangComm.getString("lang_key_595")
            tv_money.text = LangComm.getString("lang_key_597")
            tv_time.text = LangComm.getString("lang_key_1045")
            tv_type.text = LangComm.getString("lang_key_596")
            tv_date.text = LangComm.getString("lang_key_1046")


            val tv_name_content = helper.getView<TextView>(R.id.tv_name_content)
            val tv_num_content = helper.getView<TextView>(R.id.tv_num_content)
            val tv_money_content = helper.getView<TextView>(R.id.tv_money_content)
            val tv_time_content = helper.getView<TextView>(R.id.tv_time_content)
            val tv_type_content = helper.getView<TextView>(R.id.tv_type_content)
            val tv_date_content = helper.getView<TextView>(R.id.tv_date_content)
            val payFinishDate = notes.payFinishDate
            // payFinishDate is read as epoch milliseconds and formatted with the activity's
            // date-only pattern.
            val payTimeStr = df!!.format(Date(payFinishDate.toLong()))

            tv_name_content.text = notes.orderId
            tv_num_content.text = code
            // Duration is monthCount times 30, e.g. 3 months shows 90 followed by the localized
            // unit text.
            tv_money_content.text = (notes.monthCount * 30).toString() + LangComm.getString("lang_key_481")
            // An exact wechatpay or any type containing ali gets a localized label; any other type
            // is shown as received.
            if (notes.payType.equals("wechatpay")) {
                tv_time_content.text = LangComm.getString("lang_key_539")
            } else if (notes.payType.contains("ali")) {
                tv_time_content.text = LangComm.getString("lang_key_1049")
            } else {
                tv_time_content.text = notes.payType
            }
            tv_date_content.text = payTimeStr
            // payMoney is in hundredths: 5 gives 0.05; 1999 gives 19.99, which the one-decimal
            // rounding below turns into 20.0; exactly 10 or 100 keeps two decimals, so 100 gives
            // 1.0.
            var value = div(notes.payMoney.toDouble(), 100.0, 2)
            if (notes.payMoney > 10 && notes.payMoney < 100) {
                value = div(notes.payMoney.toDouble(), 100.0, 1)
            } else if (notes.payMoney > 100) {
                value = div(notes.payMoney.toDouble(), 100.0, 1)
            }
            var sign: String? = ""
            // The currency code keys an object in the loaded JSON; its sign text is cut at the
            // first comma, so a sign of A,B shows A.
            if (jsonObject?.optJSONObject(notes.currency) != null) {
                val signObj = jsonObject?.optJSONObject(notes.currency)
                sign = signObj?.getString("sign")
                if (sign?.contains(",") == true) {
                    sign = sign.split(",")[0]
                }
            }
            // Without a matching currency entry the sign stays empty and only the number shows.
            tv_type_content.text = "$sign$value"
        }

        /**
         * 两个Double数相除，并保留scale位小数
         * @param v1
         * @param v2
         * @param scale
         * 精确的小数位数
         * @return 四舍五入后的结果
         */
        fun div(v1: Double, v2: Double, scale: Int): Double {
            // A negative scale throws IllegalArgumentException before any division.
            require(scale >= 0) { "The scale must be a positive integer or zero" }
            // Building from the Double's string form keeps its short decimal text, so 0.1 stays
            // 0.1 rather than its binary expansion; the quotient is then rounded half up, e.g.
            // 19.99 at scale 1 becomes 20.0.
            val b1 = BigDecimal(v1.toString())
            val b2 = BigDecimal(v2.toString())
            //保留scale位小数，采用四舍五入的方式进行
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
        }

        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.order_list_item
        }
    }




}
