/*
 * Binds each NotesDetailsBean to one item_notes_details row, loading the bean's data string with
 * Glide into either an image view or a video view that has a tag overlay. The bean's type value
 * picks which of the two is shown. Every branch sets the visibility of all three views, so a
 * recycled row never keeps views from the item it showed before.
 */
package com.selnerel.platform.ptenotes.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnerel.platform.R;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.ptenotes.bean.NotesDetailsBean;

public class NotesDetailsAdapter extends BaseQuickAdapter<NotesDetailsBean, BaseViewHolder> {

    public NotesDetailsAdapter() {
        super(R.layout.item_notes_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotesDetailsBean item) {
        ImageView item_notes_details_iv = helper.getView(R.id.item_notes_details_iv);
        ImageView item_notes_details_video = helper.getView(R.id.item_notes_details_video);
        ImageView item_notes_details_video_tag = helper.getView(R.id.item_notes_details_video_tag);
        // Rows with empty data hide every view, then return before any image is set.
        if(StringUtils.isEmpty(item.getDatas())) {
            item_notes_details_iv.setVisibility(View.GONE);
            item_notes_details_video.setVisibility(View.GONE);
            item_notes_details_video_tag.setVisibility(View.GONE);
            return;
        }
        // Only type 0 takes the image branch. Every other value, including negative ones, is shown
        // as a video thumbnail with the tag visible.
        if (item.getType() == 0){
            item_notes_details_iv.setVisibility(View.VISIBLE);
            item_notes_details_video.setVisibility(View.GONE);
            item_notes_details_video_tag.setVisibility(View.GONE);
            // Both branches use the banner background as the placeholder and as the error image,
            // so a failed load looks the same as one still in progress.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_banner_bg);
            requestOptions.error(R.drawable.ic_banner_bg);
            Glide.with(getContext()).load(item.getDatas()).apply(requestOptions).into(item_notes_details_iv);
        }else {
            item_notes_details_iv.setVisibility(View.GONE);
            item_notes_details_video.setVisibility(View.VISIBLE);
            item_notes_details_video_tag.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_banner_bg);
            requestOptions.error(R.drawable.ic_banner_bg);
            Glide.with(getContext()).load(item.getDatas()).apply(requestOptions).into(item_notes_details_video);
        }
    }
}
