/*
 * Builds item_data609 rows for D2JsonBean.D2DevAlarm records, each showing the feed time, a status
 * icon, a LangComm status label and the fed weight with the "weight" text. getView fetches the
 * record with getItem from MyBaseAdapter, and then the type string selects the icon, the label key
 * and the weight visibility. Only codes 53, 263 and 264 hide the weight. Code 54 gets the warning
 * icon yet keeps the weight shown, and unmatched codes display their raw text.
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

public class WeightFeederSelnerelF01Adapter extends MyBaseAdapter<D2JsonBean.D2DevAlarm> {

    private ArrayList<MyBarChartView.BarData> innerData = new ArrayList<>();//图形虚拟数据

    /**
     * Supplies the LayoutInflater for freshly built rows.
     */
    private Context mContext;

    public WeightFeederSelnerelF01Adapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // On a row's first use it is inflated and its views are cached in a ViewHolder set as the
        // tag; reused rows take the holder from getTag instead.
        if (convertView == null) {
            holder = new ViewHolder();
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
        // When getItem returns null nothing is bound, and a reused row keeps its old content.
        D2JsonBean.D2DevAlarm feedInfo = getItem(position);
        if (feedInfo != null) {
            // The same text is used for every code, so it is set before the type branches.
            holder.tv_weight.setText(LangComm.getString(("weight")));
            String time = feedInfo.getFeedTime();//当前喂食时间
            holder.tv_time.setText(time);

            String type = feedInfo.getType();//喂食投喂类型判断
            int weight = feedInfo.getFeedWeight();
            // Each branch writes all four views, because a reused row may still have the icon,
            // label or GONE state of its previous record.
            if (type.equals("51")) {//加餐
                holder.iv_type.setImageResource(R.drawable.ic_new_type_feeding);
                holder.tv_type.setText(LangComm.getString(("feed_byhand")));

                // The int is concatenated with a space, so weight 40 is shown as "40 ".
                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("55")) {//定时投喂
                holder.iv_type.setImageResource(R.drawable.ic_new_type_feeding);
                holder.tv_type.setText(LangComm.getString(("feed_byMachine")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("50")) {//投喂正常
                holder.iv_type.setImageResource(R.drawable.ic_new_type_feeding);
                holder.tv_type.setText(LangComm.getString(("yes_feed")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("53")||type.equals("263")||type.equals("264")) {//无饲料投喂
                holder.iv_type.setImageResource(R.drawable.ic_new_type_warn);
                holder.tv_type.setText(LangComm.getString(("no_food_feed")));

                holder.tv_weight_count.setText(weight + " ");
                // GONE collapses both weight views so they take no space in the row.
                holder.tv_weight_count.setVisibility(View.GONE);
                holder.tv_weight.setVisibility(View.GONE);
            } else if (type.equals("0")) {//未投喂
                holder.iv_type.setImageResource(R.drawable.ic_new_type_no);
                holder.tv_type.setText(LangComm.getString(("no_feed")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("54")) {//投喂阻塞
                holder.iv_type.setImageResource(R.drawable.ic_new_type_warn);
                holder.tv_type.setText(LangComm.getString(("Feeder_blocking")));

                holder.tv_weight_count.setText(weight + " ");
                holder.tv_weight_count.setVisibility(View.VISIBLE);
                holder.tv_weight.setVisibility(View.VISIBLE);
            }
            else {//未知
                // Unmatched codes reuse ic_new_type_no and put the raw code in the label.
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
     * tv_weight is the "weight" text and tv_weight_count the number; the lookups happen only when
     * a row is inflated.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_weight_count;//喂食信息
        ImageView iv_type;//喂食状态标记

        TextView tv_type;
        TextView tv_weight;
    }
}
