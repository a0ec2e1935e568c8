/*
 * Binds each ThemeBean to a pet_health_theme_item row by writing its name into text_name;
 * BaseQuickAdapter handles inflation and recycling, so convert only sets the text.
 */
package com.selnerel.platform.healthalert.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnerel.platform.R;
import com.selnerel.platform.healthalert.bean.ThemeBean;

/**
 * Rows of the reminder theme list: the theme's name.
 */
public class HealthThemeAdapter extends BaseQuickAdapter<ThemeBean, BaseViewHolder> {

    public HealthThemeAdapter() {
        super(R.layout.pet_health_theme_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ThemeBean item) {
        holder.setText(R.id.text_name, item.getName());
    }
}
