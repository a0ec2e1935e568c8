/*
 * Turns each D2JsonBean.D2DevAlarm record into a row of the item_data609 layout, showing its feed
 * time, a status icon, a localized status label and the fed weight beside the LangComm "weight"
 * text. Records are read through getItem from MyBaseAdapter, which holds the list. The record's
 * type string picks the icon and the LangComm label key, and decides whether the weight number and
 * its text are shown or collapsed with GONE. An unrecognized code prints itself as the label.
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

import java.util.ArrayList;

public class Weight609Adapter extends MyBaseAdapter<D2JsonBean.D2DevAlarm> {

    private ArrayList<MyBarChartView.BarData> innerData = new ArrayList<>();//图形虚拟数据

    /**
     * Used only to obtain the LayoutInflater for new rows.
     */
    private Context mContext;

    public Weight609Adapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // With no recycled row, the layout is inflated and its child views are cached in a
        // ViewHolder kept as the view's tag, so recycled rows later skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data609, null, false);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_weight_count = (TextView) convertView.findViewById(R.id.tv_weight_count);
            holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);

            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If getItem yields null, the row is returned unchanged and still shows what a recycled
        // view last held.
        D2JsonBean.D2DevAlarm feedInfo = getItem(position);
        if (feedInfo != null) {
            // tv_weight gets the same "weight" text for every code, so it is set once here; the
            // branches only toggle its visibility together with the number.
            holder.tv_weight.setText(LangComm.getString(("weight")));
            String time = feedInfo.getFeedTime();//显示当前喂食时间
            holder.tv_time.setText(time);

            String type = feedInfo.getType();//喂食投喂类型判断
            int weight = feedInfo.getFeedWeight();
            // Each branch rewrites the icon, label, number and both visibilities, because a
            // recycled row may come from a record that hid them. A row last bound to "54" has both
            // views GONE, and rebinding it to "51" with weight 120 shows "120 " and the weight
            // text again.
            if (type.equals("51")) {
                holder.iv_type.setImageResource(R.drawable.ic_new_type_feeding);
                holder.tv_type.setText(LangComm.getString(("feed_byhand")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("55")) {
                holder.iv_type.setImageResource(R.drawable.ic_new_type_feeding);
                holder.tv_type.setText(LangComm.getString(("feed_byMachine")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("50")) {
                holder.iv_type.setImageResource(R.drawable.ic_new_type_feeding);
                holder.tv_type.setText(LangComm.getString(("yes_feed")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("53")||type.equals("263")||type.equals("264")) {
                holder.iv_type.setImageResource(R.drawable.ic_new_type_warn);
                holder.tv_type.setText(LangComm.getString(("no_food_feed")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.GONE);
                holder.tv_weight.setVisibility(View.GONE);
            } else if (type.equals("0")) {
                holder.iv_type.setImageResource(R.drawable.ic_new_type_no);
                holder.tv_type.setText(LangComm.getString(("no_feed")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("54")) {
                holder.iv_type.setImageResource(R.drawable.ic_new_type_warn);
                holder.tv_type.setText(LangComm.getString(("Feeder_blocking")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.GONE);
                holder.tv_weight.setVisibility(View.GONE);
            } else {
                holder.iv_type.setImageResource(R.drawable.ic_new_type_no);
                holder.tv_type.setText(feedInfo.getType());
                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_time, tv_weight;
        TextView tv_weight_count;//喂食信息
        ImageView iv_type;//喂食状态标记

        TextView tv_type;
    }
}
