package com.selnerel.platform.ui.device.feeder.f10.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.AppFaqQuestion

/**
 * One row per help question; tapping a row goes to the adapter's item-click listener.
 */
class FeedbackAdapter : BaseQuickAdapter<AppFaqQuestion, BaseViewHolder>(R.layout.item_feed_back, null) {

    override fun convert(holder: BaseViewHolder, item: AppFaqQuestion) {
        holder.setText(R.id.tv, item.question)
    }
}
