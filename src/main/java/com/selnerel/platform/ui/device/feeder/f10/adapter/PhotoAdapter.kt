/*
 * Shows media thumbnails in a grid of rows and adds a selection overlay when delete mode is on.
 * setDelete switches the mode and redraws every row. Tapping the overlay flips the item's select
 * flag and redraws only that row. The select flags stay on the items, so the host reads them back
 * from the data list to find the chosen media.
 */
package com.selnerel.platform.ui.device.feeder.f10.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.MediaInfo
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.clickWithTrigger

class PhotoAdapter :
    BaseQuickAdapter<MediaInfo, BaseViewHolder>(R.layout.item_photo, null) {
    /**
     * Only controls whether the overlay is visible. Each item keeps its own selection in its
     * select flag.
     */
    private var isDelete = false

    fun setDelete(isDe: Boolean) {
        isDelete = isDe
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: MediaInfo) {
        val iv = holder.getView<ImageView>(R.id.item_iv)
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val imageUrl = item.getImageUrl()
        if (imageUrl != null) {
            // The 12 is passed as the corner argument of getCornerImageToIv2. With a null imageUrl
            // the view is cleared.
            ImageUtil.getCornerImageToIv2(iv, imageUrl, 12)
        } else {
            iv.setImageDrawable(null)
        }
        // The overlay's image is still set below while it is hidden, so selections made earlier
        // show again when delete mode returns.
        if (isDelete) {
            ivSelect.visibility = View.VISIBLE
        } else {
            ivSelect.visibility = View.GONE
        }
        if (item.select) {
            ivSelect.setImageResource(R.mipmap.icon_read_agreement)
        } else {
            ivSelect.setImageResource(R.mipmap.icon_read)
        }
        // The listener is set again on each bind, so a recycled view toggles the item it now
        // shows. The row is found again at click time through getItemPosition.
        ivSelect.clickWithTrigger {
            item.select = !item.select
            notifyItemChanged(getItemPosition(item))
        }
    }
}
