/*
 * Binds each PetInfo to a pet_association_item row through BaseQuickAdapter's convert. Name and
 * breed texts are set directly, the picture is loaded with Glide, and the check icon is chosen
 * from the pet's selected flag.
 */
package com.selnerel.platform.healthalert.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnerel.platform.R;
import com.selnerel.platform.pet.bean.PetInfo;

/**
 * Rows of the pet picker for reminders and notes: picture, name, breed and whether the pet is
 * picked (selectBind).
 */
public class HealthCorrelationAdapter extends BaseQuickAdapter<PetInfo, BaseViewHolder> {

    public HealthCorrelationAdapter() {
        super(R.layout.pet_association_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, PetInfo item) {
        holder.setText(R.id.item_tv_pet_name, item.getName());
        holder.setText(R.id.item_tv_pet_type, item.getType());
        ImageView picture = holder.getView(R.id.item_iv_pet);
        Glide.with(getContext()).load(item.getPortrait())
                .placeholder(item.getDogCat() == 2 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult)
                .into(picture);
        // Rows are recycled, so both states set the icon explicitly.
        holder.setImageResource(R.id.item_iv_select, item.isSelectBind() ? R.mipmap.icon_selcect1 : R.mipmap.icon_select2);
    }
}
