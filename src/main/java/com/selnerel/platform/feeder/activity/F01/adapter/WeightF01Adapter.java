/*
 * Renders one feeding record per row: its time, its weight and a status text chosen from the
 * record's type code. Known codes map to LangComm strings, and any other code is shown as the raw
 * type text. For codes 53, 263 and 264, the weight keeps its space in the layout but is not shown.
 */
package com.selnerel.platform.feeder.activity.F01.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;

public class WeightF01Adapter extends MyBaseAdapter<D2JsonBean.D2DevAlarm> {

    private Context mContext;

    public WeightF01Adapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and reused through the holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weight, null, false);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        D2JsonBean.D2DevAlarm data = getItem(position);
        if (data != null) {
            holder.tv_time.setText(data.getFeedTime());

            // The weight is turned into text by string concatenation. Every branch sets it, even
            // where the weight is then hidden.
            String weight = data.getFeedWeight() + "";
            String type = data.getType();
            // getType must not be null, since equals is called on it; a null type throws
            // NullPointerException.
            if (type.equals("50")) {
                //取餐到位
                holder.tv_status.setText(LangComm.getString("yes_feed"));
                holder.tv_weight.setText(weight);
                // Every branch sets the weight's visibility explicitly, because a recycled row may
                // arrive with it hidden by an earlier no-pickup record.
                holder.tv_weight.setVisibility(View.VISIBLE);

            } else if (type.equals("51")) {
                //手动喂食
                holder.tv_status.setText(LangComm.getString("feed_byhand"));
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("55")) {
                //定时喂食
                holder.tv_status.setText(LangComm.getString("feed_byMachine"));
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("53") || type.equals("263") || type.equals("264")) {
                //未取餐
                holder.tv_status.setText(LangComm.getString("no_food_feed"));
                holder.tv_weight.setText(weight);
                // INVISIBLE hides the weight but keeps its space in the layout, unlike GONE.
                holder.tv_weight.setVisibility(View.INVISIBLE);
            } else if (type.equals("54")) {
                //下料堵塞
                holder.tv_status.setText(LangComm.getString("Feeder_blocking"));
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else {
                // For example, a record with type "99" shows "99" as its status, with its weight
                // visible.
                holder.tv_status.setText(data.getType());
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }


    class ViewHolder {
        TextView tv_time, tv_weight, tv_status;

    }

}
