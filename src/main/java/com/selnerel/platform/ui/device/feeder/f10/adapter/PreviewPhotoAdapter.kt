/*
 * Loads each media item's image URL into a full preview view with Glide, using the adapter's
 * context. It has no click handling or selection state of its own.
 */
package com.selnerel.platform.ui.device.feeder.f10.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.MediaInfo

class PreviewPhotoAdapter :
    BaseQuickAdapter<MediaInfo, BaseViewHolder>(R.layout.item_device_photo, null) {
    override fun convert(holder: BaseViewHolder, item: MediaInfo) {
        Glide.with(context)
            .load(item.getImageUrl())
            .into(holder.getView<ImageView>(R.id.item_device_photo))
    }
}
