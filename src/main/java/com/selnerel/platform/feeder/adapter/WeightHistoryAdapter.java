/*
 * Draws a timeline of D2JsonBean.D2DevAlarmLog feeding records with the item_data608 layout, one
 * row per record. Each row shows a formatted time, a status icon, a weight bar whose width follows
 * the fed weight, and the weight divided by 10 as text. The row's index and getList().size() from
 * MyBaseAdapter decide which connector views around the dot are visible. The type string chooses
 * the icon, bar drawable and colors: "2" rows are grey and the others are dark.
 */
package com.selnerel.platform.feeder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.widget.MyBarChartView;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;

public class WeightHistoryAdapter extends MyBaseAdapter<D2JsonBean.D2DevAlarmLog> {

    private ArrayList<MyBarChartView.BarData> innerData = new ArrayList<>();//图形虚拟数据

    /**
     * Used for inflation, color lookups and the dp2Px sizing of the weight bar.
     */
    private Context mContext;

    public WeightHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are cached in a ViewHolder tag, so recycled rows
        // avoid repeated lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data608, null, false);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            // The connectors are held as plain Views because only their visibility is changed.
            holder.iv_up_line = convertView.findViewById(R.id.iv_up_line);
            holder.iv_down_line = convertView.findViewById(R.id.iv_down_line);
            holder.iv_weight = (ImageView) convertView.findViewById(R.id.iv_weight);

            holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        D2JsonBean.D2DevAlarmLog feedInfo = getItem(position);
        // A null record leaves a recycled row showing its previous content.
        if (feedInfo != null) {
            // The first row hides its upper connector and the last row hides its lower one, so the
            // line begins and ends at a dot. With one item, that row is both first and last, so
            // both connectors are hidden.
            if (position == 0) {
                holder.iv_up_line.setVisibility(View.INVISIBLE);
                holder.iv_down_line.setVisibility(getList().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            } else {
                // The size is read on every bind, so when the list grows, the former last row
                // regains its lower connector once it is rebound.
                if (position == getList().size() - 1) {
                    holder.iv_up_line.setVisibility(View.VISIBLE);
                    holder.iv_down_line.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_up_line.setVisibility(View.VISIBLE);
                    holder.iv_down_line.setVisibility(View.VISIBLE);
                }
            }

            String time = AppUtils.timeDateHourFormat(feedInfo.getTime());//喂食时间
            holder.tv_time.setText(time);

            String type = feedInfo.getType();//喂食投喂类型判断
            int weight = feedInfo.getFeedWeight();
            // All branches set the three text colors, icon, bar drawable, weight text and
            // visibility, since a recycled row may still carry grey colors from a "2" record or a
            // GONE weight from a "3" record.
            if (type.equals("1")) {//加餐
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));

                holder.iv_type.setImageResource(R.drawable.ic_weight_hand);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_weight);
                // Integer division drops the remainder, so a stored 125 shows as "12" followed by
                // the "weight" string.
                holder.tv_weight.setText((feedInfo.getFeedWeight() / 10) + LangComm.getString(("weight")));
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("2")) {//投喂正常
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));

                holder.iv_type.setImageResource(R.drawable.ic_weight_yes);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_yes);
                holder.tv_weight.setText((feedInfo.getFeedWeight() / 10) + LangComm.getString(("weight")));
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("3")) {//无饲料
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));

                holder.iv_type.setImageResource(R.drawable.ic_weight_nofood);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_no);
                holder.tv_weight.setText((feedInfo.getFeedWeight() / 10) + LangComm.getString(("weight")));
                // The text is still updated, but GONE removes it from the layout until a record
                // with another code reuses the row.
                holder.tv_weight.setVisibility(View.GONE);
            } else {
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));

                holder.iv_type.setImageResource(R.drawable.ic_weight_no);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_weight);
                holder.tv_weight.setText((feedInfo.getFeedWeight() / 10) + LangComm.getString(("weight")));
                holder.tv_weight.setVisibility(View.VISIBLE);
            }
            // 重量条宽度随投喂重量变化
            ViewGroup.LayoutParams e1Params = holder.iv_weight.getLayoutParams();
            e1Params.height = AppUtils.dp2Px(mContext, 25);
            // The width value is computed in int arithmetic before AppUtils.dp2Px: weight 90 gives
            // 60, weight 100 gives 200 / 3 = 66, and 0 gives a zero-width bar. The raw weight is
            // used here, not the value divided by 10 shown in the text.
            e1Params.width = AppUtils.dp2Px(mContext, weight * 2 / 3);
            // Assigning the params back makes the view request a new layout; changing the fields
            // alone would not resize it.
            holder.iv_weight.setLayoutParams(e1Params);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_time;
        TextView tv_weight;//喂食信息
        ImageView iv_type;//喂食状态标记
        View iv_up_line;//时间上
        View iv_down_line;//时间下
        ImageView iv_weight;
        TextView tv_type;
    }
}
