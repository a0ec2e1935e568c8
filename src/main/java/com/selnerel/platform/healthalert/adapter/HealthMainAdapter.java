/*
 * Fills each pet_item_health row from a HealthRemindBean. It sets the theme and the plan time as
 * year-month-day hour:minute, up to three pet avatars with a more mark beyond that, and a delete
 * icon whose tag holds the reminder id for the shared click listener.
 */
package com.selnerel.platform.healthalert.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnerel.platform.R;
import com.selnerel.platform.base.adapter.MViewHolder;
import com.selnerel.platform.base.adapter.MbaseaAdapter;
import com.selnerel.platform.mine.bean.HealthRemindBean;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the health reminder list: theme, planned time and the first three linked pets. The row's
 * delete icon carries the reminder id as its tag and goes to the delete listener.
 */
public class HealthMainAdapter extends MbaseaAdapter<HealthRemindBean> {
    /**
     * One listener serves every row; it tells rows apart by the id in the clicked view's tag.
     */
    private NoDoubleClickListener deleteClickListener;

    public HealthMainAdapter(Context context) {
        super(context, R.layout.pet_item_health);
    }

    public void setDeleteClickListener(NoDoubleClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void setData(MViewHolder holder, int position) {
        HealthRemindBean item = list.get(position);
        // Null entries bind nothing.
        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_title, item.getTitleName());
        holder.setText(R.id.time_text,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(item.getPlanTime())));
        int[] avatars = {R.id.item_health_iv_one, R.id.item_health_iv_two, R.id.item_health_iv_three};
        List<HealthRemindBean.Pets> pets = item.getPets();
        for (int i = 0; i < avatars.length; i++) {
            ImageView iv = holder.findView(avatars[i]);
            // Avatar slots past the pet count are hidden: two pets fill slots one and two and hide
            // the third, and a null list hides all three.
            if (pets == null || i >= pets.size()) {
                iv.setVisibility(View.GONE);
                continue;
            }
            iv.setVisibility(View.VISIBLE);
            HealthRemindBean.Pets pet = pets.get(i);
            Integer sex = pet.getSex();
            Glide.with(context).load(pet.getPic())
                    .placeholder(sex != null && sex != 0 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult)
                    .into(iv);
        }
        // The more mark shows only when pets exceed the three slots, e.g. four pets.
        holder.findView(R.id.moreimg).setVisibility(pets != null && pets.size() > 3 ? View.VISIBLE : View.GONE);
        ImageView delete = holder.findView(R.id.select_img);
        // Set on every bind because row views are reused.
        delete.setImageResource(R.mipmap.icon_delete);
        delete.setTag(item.getId());
        if (deleteClickListener != null) {
            delete.setOnClickListener(deleteClickListener);
        }
    }
}
