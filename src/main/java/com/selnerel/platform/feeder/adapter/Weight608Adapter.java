/*
 * Renders feeding records as a vertical timeline. Each row shows the feed time, a status icon and
 * text chosen from the record's type code, connector lines above and below the icon, and a bar
 * whose width grows with the fed weight beside the weight text. Connector visibility depends on
 * the row's position within the full list from getList, so the timeline opens and closes without
 * dangling lines. Because rows are recycled, each type branch sets colors, icon, text and
 * visibility again rather than relying on earlier state.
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

public class Weight608Adapter extends MyBaseAdapter<D2JsonBean.D2DevAlarm> {

    private Context mContext;

    private ArrayList<MyBarChartView.BarData> innerData = new ArrayList<MyBarChartView.BarData>();

    public Weight608Adapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_data608, null, false);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
            holder.iv_up_line = view.findViewById(R.id.iv_up_line);
            holder.iv_down_line = view.findViewById(R.id.iv_down_line);
            holder.iv_weight = (ImageView) view.findViewById(R.id.iv_weight);
            holder.tv_weight = (TextView) view.findViewById(R.id.tv_weight);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final D2JsonBean.D2DevAlarm bean = getItem(position);
        if (bean != null) {
            // First row hides the upper line, last row the lower one, middle rows show both; with
            // three records, position 0 hides up, 1 shows both, 2 hides down.
            if (position == 0) {
                holder.iv_up_line.setVisibility(View.INVISIBLE);
                holder.iv_down_line.setVisibility(View.VISIBLE);
            } else if (position == getList().size() - 1) {
                holder.iv_up_line.setVisibility(View.VISIBLE);
                holder.iv_down_line.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_up_line.setVisibility(View.VISIBLE);
                holder.iv_down_line.setVisibility(View.VISIBLE);
            }
            // With a single record, position 0 has already hidden only the upper line, so this
            // override hides the lower one too.
            if (getList().size() == 1) {
                holder.iv_up_line.setVisibility(View.INVISIBLE);
                holder.iv_down_line.setVisibility(View.INVISIBLE);
            }
            holder.tv_time.setText(bean.getFeedTime());

            // Type codes choose the look: 51 and 50 in gray with the yes icon and bar; 53, 263,
            // 264 and 54 in black with the no-food icon and no bar; 0 in black with the weight
            // bar; any other code also in black with the bar.
            String type = bean.getType();
            int feedWeight=bean.getFeedWeight();
            if (type.equals("51")) {
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                holder.iv_type.setImageResource(R.drawable.ic_weight_yes);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_yes);
                holder.tv_type.setText(LangComm.getString("feed_byhand"));
                holder.tv_weight.setVisibility(View.VISIBLE);
                holder.iv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("50")) {
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                holder.iv_type.setImageResource(R.drawable.ic_weight_yes);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_yes);
                holder.tv_type.setText(LangComm.getString("yes_feed"));
                holder.tv_weight.setVisibility(View.VISIBLE);
                holder.iv_weight.setVisibility(View.VISIBLE);
            } else if (type.equals("53")||type.equals("263")||type.equals("264")) {
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
                holder.iv_type.setImageResource(R.drawable.ic_weight_nofood);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_no);
                holder.tv_type.setText(LangComm.getString("no_food_feed"));
                holder.tv_weight.setVisibility(View.GONE);
                holder.iv_weight.setVisibility(View.GONE);
            } else if (type.equals("54")) {
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
                holder.iv_type.setImageResource(R.drawable.ic_weight_nofood);
                holder.tv_weight.setVisibility(View.GONE);

                holder.tv_type.setText(LangComm.getString("Feeder_blocking"));
                holder.tv_weight.setVisibility(View.GONE);
                holder.iv_weight.setVisibility(View.GONE);
            } else if (type.equals("0")) {
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
                holder.iv_type.setImageResource(R.drawable.ic_weight_no);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_weight);
                holder.tv_type.setText(LangComm.getString("no_feed"));
                holder.tv_weight.setVisibility(View.VISIBLE);
                holder.iv_weight.setVisibility(View.VISIBLE);
            } else {
                holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
                holder.iv_type.setImageResource(R.drawable.ic_weight_no);
                holder.iv_weight.setBackgroundResource(R.drawable.ic_progess_weight);
                // No LangComm key is looked up for other codes; the code string itself is shown as
                // the status text.
                holder.tv_type.setText(bean.getType());
                holder.tv_weight.setVisibility(View.VISIBLE);
                holder.iv_weight.setVisibility(View.VISIBLE);
            }
            // Height is fixed at 25 dp; width is computed for every type, even when the bar is
            // hidden.
            ViewGroup.LayoutParams layoutParams = holder.iv_weight.getLayoutParams();
            layoutParams.height = AppUtils.dp2Px(mContext, 25);
            // Width in dp grows piecewise and meets at the joins: up to 50 it is weight plus 10
            // (30 gives 40, 50 gives 60); up to 100 it is (weight minus 50) times 2/5 plus 60 (75
            // gives 70, 100 gives 80); above 100 it is (weight minus 100)/5 plus 80 (150 gives
            // 90). Integer division truncates, so 52 still gives 60.
            if(Integer.valueOf(feedWeight).intValue()<=50) {
                layoutParams.width = AppUtils.dp2Px(mContext, Integer.valueOf(feedWeight).intValue() + 10);
            }else if(Integer.valueOf(feedWeight).intValue()<=100){
                layoutParams.width = AppUtils.dp2Px(mContext, Integer.valueOf(feedWeight-50).intValue()*2/5 + 60);
            }else{
                layoutParams.width = AppUtils.dp2Px(mContext, Integer.valueOf(feedWeight-100).intValue()*1/5 + 80);
            }
            holder.iv_weight.setLayoutParams(layoutParams);
            // The weight number is followed by the localized unit text from LangComm, and is set
            // even on rows whose weight text is hidden.
            holder.tv_weight.setText(Integer.valueOf(feedWeight)+""+LangComm.getString("weight"));
        }
        return view;
    }

    class ViewHolder {
        TextView tv_time;
        ImageView iv_type;
        View iv_up_line, iv_down_line;
        ImageView iv_weight;
        TextView tv_weight;
        TextView tv_type;
    }

}
