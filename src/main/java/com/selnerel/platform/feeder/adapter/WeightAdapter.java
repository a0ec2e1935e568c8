/*
 * Binds D2JsonBean.D2DevAlarm records to item_weight rows holding the feed time, a status text and
 * the fed weight as a bare number. The record's type string picks a LangComm label key, or the raw
 * code is shown when none matches. Codes whose weight is hidden use INVISIBLE, so the weight view
 * keeps its space in the row.
 */
package com.selnerel.platform.feeder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;

public class WeightAdapter extends MyBaseAdapter<D2JsonBean.D2DevAlarm> {

    private Context mContext;

    public WeightAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Without a recycled row, item_weight is inflated and its three text views are cached in a
        // ViewHolder on the tag.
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
        D2JsonBean.D2DevAlarm infoBean = getItem(position);
        // A null item leaves the row as it was last bound.
        if (infoBean != null) {
            holder.tv_time.setText(infoBean.getFeedTime());
            // Prefixing "" turns the int into text, e.g. 250 becomes "250"; passing the int alone
            // to setText would be read as a string resource id.
            String weight = "" + infoBean.getFeedWeight();
            String type = infoBean.getType();
            // Every branch sets both the text and the visibility, since a recycled row may arrive
            // INVISIBLE from a 53, 263, 264 or 54 record.
            if (type.equals("50")) {//投喂完成
                holder.tv_status.setText(LangComm.getString(("yes_feed")));
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("51")) {//手动投喂
                holder.tv_status.setText(LangComm.getString(("feed_byhand")));
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("55")) {//定时投喂
                holder.tv_status.setText(LangComm.getString(("feed_byMachine")));
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("53")||type.equals("263")||type.equals("264")) {//无饲料投喂
                holder.tv_status.setText(LangComm.getString(("no_food_feed")));
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.INVISIBLE);
            } else if (type.equals("54")) {//电机阻塞
                holder.tv_status.setText(LangComm.getString(("Feeder_blocking")));
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.INVISIBLE);
            } else {//未知
                holder.tv_status.setText(infoBean.getType());
                holder.tv_weight.setText(weight);
                holder.tv_weight.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_time, tv_status, tv_weight;
    }
}
