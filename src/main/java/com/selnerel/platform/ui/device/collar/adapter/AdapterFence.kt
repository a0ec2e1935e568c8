/*
 * Binds fence list rows. Each FenceListBean sets the on/off status image, the name, a radius line
 * and a type icon. Only fences whose fenceType is 1 show a radius, which is read by parsing their
 * fenceData into FenceDataBean with one lazily created Gson shared by all rows. Taps on the status
 * image go to the child-click listener that the adapter's owner registers.
 */
package com.selnerel.platform.ui.device.collar.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.FenceDataBean
import com.selnerel.platform.bean.FenceListBean
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson

class AdapterFence() : BaseQuickAdapter<FenceListBean, BaseViewHolder>(R.layout.item_fence){

    init {
        addChildClickViewIds(R.id.item_iv_fence_status)
    }

    private val mGson by lazy { Gson() }

    override fun convert(holder: BaseViewHolder, item: FenceListBean) {
        val ivType: ImageView = holder.getView(R.id.item_iv_fence_type)
        val ivName: TextView = holder.getView(R.id.item_tv_fence_name)
        val ivRadius: TextView = holder.getView(R.id.item_tv_fence_radius)
        val ivState: ImageView = holder.getView(R.id.item_iv_fence_status)

        item.let {
            if (it.isStatus){
                ivState.setImageResource(R.mipmap.icon_on)
            }else{
                ivState.setImageResource(R.mipmap.icon_off)
            }

            ivName.text = it.name
            if (it.fenceType == 1){
                // Parses the string form of fenceData as JSON. The radius is then formatted by
                // AppUtils and written after the localized label with an "m" suffix.
                val bean =  mGson.fromJson(it.fenceData.toString(), FenceDataBean::class.java)
                ivRadius.text = LangComm.getString("lang_key_606") + AppUtils.dealDoubleMoneyTure(bean.radius.toString())+"m"
            } else {
                // The text is cleared because a recycled row may still show the radius of a
                // previous fence.
                ivRadius.text = ""
            }
            // Icon codes "1" to "4" each pick their own image; any other code sets no image here.
            when(it.icon){
                "1" -> {ivType.setImageResource(R.mipmap.icon_fence_home)}
                "2" -> {ivType.setImageResource(R.mipmap.icon_fence_pet)}
                "3" -> {ivType.setImageResource(R.mipmap.icon_fence_company)}
                "4" -> {ivType.setImageResource(R.mipmap.icon_fence_other)}
            }
        }
    }
}
