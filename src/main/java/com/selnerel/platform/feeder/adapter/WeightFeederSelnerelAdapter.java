/*
 * Fills item_data609 rows from D2JsonBean.D2DevAlarm records with the feed time, a status icon, a
 * localized status label from LangComm, and the fed weight next to the LangComm "weight" text.
 * getView reads each record through getItem from MyBaseAdapter and branches on its type string.
 * Feeding codes and code "0" keep the weight visible, the warning codes 53, 263, 264 and 54
 * collapse it with GONE, and any other code is shown as its own raw text.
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

public class WeightFeederSelnerelAdapter extends MyBaseAdapter<D2JsonBean.D2DevAlarm> {

    private ArrayList<MyBarChartView.BarData> innerData = new ArrayList<>();//图形虚拟数据

    /**
     * Only needed to create the LayoutInflater when a fresh row is built.
     */
    private Context mContext;

    public WeightFeederSelnerelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row is available for reuse; the new row's views are found
        // once and stored in a ViewHolder tag that later calls read back.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent and not attached; the list attaches the view that getView
            // returns.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data609, null, false);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.tv_weight_count = (TextView) convertView.findViewById(R.id.tv_weight_count);

            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null record skips all binding, so the row keeps whatever content it had.
        D2JsonBean.D2DevAlarm feedInfo = getItem(position);
        if (feedInfo != null) {
            // The "weight" text does not depend on the code, so it is written once before the
            // branches.
            holder.tv_weight.setText(LangComm.getString(("weight")));
            String time = feedInfo.getFeedTime();//显示当前喂食时间
            holder.tv_time.setText(time);

            String type = feedInfo.getType();//喂食投喂类型判断
            int weight = feedInfo.getFeedWeight();
            // Each branch must set visibility explicitly, or a row reused from a GONE case stays
            // collapsed. Weight 85 appears as "85 " in tv_weight_count, since the int is
            // concatenated with a space.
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
            } else if (type.equals("53")||type.equals("263")||type.equals("264")) {//无饲料投喂
                holder.iv_type.setImageResource(R.drawable.ic_new_type_warn);
                holder.tv_type.setText(LangComm.getString(("no_food_feed")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.GONE);
                holder.tv_weight.setVisibility(View.GONE);
            } else if (type.equals("0")) {//未投喂
                // Code "0" gets the ic_new_type_no icon but, unlike the warning codes, leaves the
                // weight visible.
                holder.iv_type.setImageResource(R.drawable.ic_new_type_no);
                holder.tv_type.setText(LangComm.getString(("no_feed")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            }
            else if (type.equals("54")) {//投喂阻塞
                holder.iv_type.setImageResource(R.drawable.ic_new_type_warn);
                holder.tv_type.setText(LangComm.getString(("Feeder_blocking")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.GONE);
                holder.tv_weight.setVisibility(View.GONE);
            }
            else {//未知
                // Unmatched codes display the code string itself as the label, with the weight
                // shown.
                holder.iv_type.setImageResource(R.drawable.ic_new_type_no);
                holder.tv_type.setText(feedInfo.getType());
                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * tv_weight holds the "weight" text and tv_weight_count the number; both are looked up once
     * per inflated row.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_weight_count;//喂食信息
        ImageView iv_type;//喂食状态标记

        TextView tv_type;
        TextView tv_weight;
    }
}
