/*
 * Fills one cloud order row with a title, six localized field labels and their values. The device
 * id comes from the constructor and is the same for every row. Amount and payment time are
 * formatted from raw numbers.
 */
package com.selnerel.platform.ui.device.feeder.cloud.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.CloudOrderBan
import com.selnerel.platform.utils.LangComm

import java.text.SimpleDateFormat
import java.util.Date

class OrderAdapter(var devId: String) : BaseQuickAdapter<CloudOrderBan.Data, BaseViewHolder>(R.layout.item_cloud_order) {
    /**
     * A single formatter is reused for every bind, giving a 24-hour time to the second in the
     * default time zone.
     */
    private val df=SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    override fun convert(holder: BaseViewHolder, item: CloudOrderBan.Data) {
        val tv_order_title = holder.getView<TextView>(R.id.tv_order_title)
        val tv_order_number_tag = holder.getView<TextView>(R.id.tv_order_number_tag)
        val tv_dev_id_tag = holder.getView<TextView>(R.id.tv_dev_id_tag)
        val tv_order_duration_tag = holder.getView<TextView>(R.id.tv_order_duration_tag)
        val tv_pay_type_tag = holder.getView<TextView>(R.id.tv_pay_type_tag)
        val tv_pay_sum_tag = holder.getView<TextView>(R.id.tv_pay_sum_tag)
        val tv_pay_time_tag = holder.getView<TextView>(R.id.tv_pay_time_tag)
        val tv_order_number = holder.getView<TextView>(R.id.tv_order_number)
        val tv_dev_id = holder.getView<TextView>(R.id.tv_dev_id)
        val tv_order_duration = holder.getView<TextView>(R.id.tv_order_duration)
        val tv_pay_type = holder.getView<TextView>(R.id.tv_pay_type)
        val tv_pay_sum = holder.getView<TextView>(R.id.tv_pay_sum)
        val tv_pay_time = holder.getView<TextView>(R.id.tv_pay_time)
        tv_order_title.text = item.name
        tv_order_number_tag.text = LangComm.getString("lang_key_1044")
        tv_dev_id_tag.text = LangComm.getString("lang_key_1067")
        tv_order_duration_tag.text = LangComm.getString("lang_key_1068")
        tv_pay_type_tag.text = LangComm.getString("lang_key_1045")
        tv_pay_sum_tag.text = LangComm.getString("lang_key_1071")
        tv_pay_time_tag.text = LangComm.getString("lang_key_1046")
        tv_order_number.text = item.orderId
        tv_dev_id.text = devId
        // The month count is joined to the localized suffix with no space, so 3 becomes "3"
        // followed directly by that text.
        tv_order_duration.text = "${item.monthCount}"+LangComm.getString("lang_key_480")
        val ss=LangComm.getString("lang_key_539")
        // Only the exact value "ali" selects the key 1049 label. Any other pay type falls back to
        // the key 539 label.
        tv_pay_type.text = if(item.payType=="ali") LangComm.getString("lang_key_1049") else ss
        // payMoney is in cents
        var aa:String=String.format("%.2f", item.payMoney/100.0)
        // CNY amounts get the 元 suffix. Any other currency code is appended as given, so 12.34 in
        // USD shows as "12.34USD".
        if(item.currency.equals("CNY")){
            tv_pay_sum.text = "${aa}" +"元"
        }else{
            tv_pay_sum.text = "${aa}" +item.currency
        }
        tv_pay_time.text = df.format(Date(item.payFinishDate))

    }

}
