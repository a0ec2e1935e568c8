/*
 * List adapter that renders MealInfo items into item_feed_plan rows showing the alias, a
 * zero-padded hour and minute, the weight divided by 10, and an enable toggle. Text colors depend
 * on isEnable and on AppUtils.getDarkModeStatus. The click, toggle and long-click listeners are
 * supplied through setters and attached inside getView. Each clickable view carries its MealInfo
 * as a tag, so one shared listener can tell which meal was touched. The listeners are read at bind
 * time, so rows bound before a setter call keep the previous listener until they are bound again.
 */
package com.selnerel.platform.plan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class FeedPlanAdapter extends MyBaseAdapter<MealInfo> {
    private Context mContext;
    /**
     * The three listeners start out null, and null is attached to the rows until the matching
     * setter is called.
     */
    private View.OnClickListener ivEditClickListener;
    private View.OnClickListener togleBtnClickListener;
    private View.OnLongClickListener longClickListener;

    public void setTogleBtnClickListener(View.OnClickListener togleBtnClickListener) {
        this.togleBtnClickListener = togleBtnClickListener;
    }

    public void setIvEditClickListener(View.OnClickListener ivEditClickListener) {
        this.ivEditClickListener = ivEditClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * The context is used both to inflate rows and to resolve colors and the dark-mode state.
     */
    public FeedPlanAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its child lookups are
        // cached in a ViewHolder stored as the view's tag, and a recycled view gets its holder
        // back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_plan, null, false);
            holder.panel_meal_list = convertView.findViewById(R.id.panel_meal_list);
            holder.tv_planName = convertView.findViewById(R.id.tv_planName);
            holder.tv_meal_hour = convertView.findViewById(R.id.tv_meal_hour);
            holder.tv_meal_time_unit = convertView.findViewById(R.id.tv_meal_time_unit);
            holder.tv_meal_min = convertView.findViewById(R.id.tv_meal_min);
            holder.tv_meal_weight = convertView.findViewById(R.id.tv_meal_weight);
            holder.tv_meal_weight_unit = convertView.findViewById(R.id.tv_meal_weight_unit);
            holder.ivEdit = convertView.findViewById(R.id.ivEdit);
            holder.btn_meal_togleBtn = convertView.findViewById(R.id.btn_meal_togleBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MealInfo current_mealInfo = getItem(position);
        // A null item leaves the row exactly as it was last bound, because every setter below is
        // inside this check.
        if (current_mealInfo != null) {
            // The alias is cleared explicitly when it is absent, so a recycled row does not show
            // another meal's name.
            if (!AppUtils.IsNullString(current_mealInfo.mealAliase)) {
                holder.tv_planName.setText(current_mealInfo.mealAliase);
            } else {
                holder.tv_planName.setText("");
            }
            // Pads to two digits: Hour 7 shows "07" and Hour 12 shows "12"; the minute is padded
            // the same way.
            holder.tv_meal_hour.setText((current_mealInfo.Hour < 10 ? ("0" + current_mealInfo.Hour) : ("" + current_mealInfo.Hour)));
            holder.tv_meal_min.setText((current_mealInfo.Min < 10 ? ("0" + current_mealInfo.Min) : (current_mealInfo.Min + "")));
            holder.tv_meal_weight.setText("" + current_mealInfo.mealWeight / 10);
            holder.tv_meal_weight_unit.setText(LangComm.getString("weight"));
            // The unit text is set but the view is hidden on every bind.
            holder.tv_meal_weight_unit.setVisibility(View.GONE);

            // Both branches set the toggle and all five text colors, so a recycled row never keeps
            // the state of a meal bound to it earlier.
            if (current_mealInfo.isEnable) {
                holder.btn_meal_togleBtn.setChecked(true);
                int color = AppUtils.getDarkModeStatus(mContext) ? mContext.getResources().getColor(R.color.app_black_color_night) : mContext.getResources().getColor(R.color.app_black_color);
                holder.tv_planName.setTextColor(color);
                holder.tv_meal_hour.setTextColor(color);
                holder.tv_meal_time_unit.setTextColor(color);
                holder.tv_meal_min.setTextColor(color);
                holder.tv_meal_weight.setTextColor(color);
            } else {
                holder.btn_meal_togleBtn.setChecked(false);
                int color = AppUtils.getDarkModeStatus(mContext) ? mContext.getResources().getColor(R.color.app_text_gray1_night) : mContext.getResources().getColor(R.color.app_text_gray1);
                holder.tv_planName.setTextColor(color);
                holder.tv_meal_hour.setTextColor(color);
                holder.tv_meal_time_unit.setTextColor(color);
                holder.tv_meal_min.setTextColor(color);
                holder.tv_meal_weight.setTextColor(color);
            }
            // Listeners recover the bound MealInfo through this tag, calling getTag on the clicked
            // view.
            holder.panel_meal_list.setTag(current_mealInfo);
            holder.panel_meal_list.setOnClickListener(this.ivEditClickListener);

            holder.btn_meal_togleBtn.setTag(current_mealInfo);
            holder.btn_meal_togleBtn.setOnClickListener(this.togleBtnClickListener);

            holder.panel_meal_list.setTag(current_mealInfo);
            holder.panel_meal_list.setOnLongClickListener(this.longClickListener);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that getView does not repeat findViewById on recycled rows.
     */
    class ViewHolder {
        LinearLayout panel_meal_list;
        TextView tv_planName;
        TextView tv_meal_hour;
        TextView tv_meal_time_unit;
        TextView tv_meal_min;
        TextView tv_meal_weight;
        TextView tv_meal_weight_unit;
        ImageView ivEdit;
        ToggleButton btn_meal_togleBtn;
    }
}
