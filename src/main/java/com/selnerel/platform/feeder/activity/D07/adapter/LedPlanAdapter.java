/*
 * Binds LED lighting schedules to list rows, each showing its start and end time as "start~end"
 * with an on/off toggle icon. A status of exactly "on" selects the checked toggle, the selected
 * clock icon and dark text. Any other status, including null or empty, selects the unchecked, grey
 * look. Both looks choose night-mode variants when AppUtils reports dark mode. The toggle and the
 * row view are both tagged with the LedPlanBean, so the separate toggle, click and long-click
 * listeners can tell which plan was touched.
 */
package com.selnerel.platform.feeder.activity.D07.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.activity.D07.bean.LedPlanBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class LedPlanAdapter extends MyBaseAdapter<LedPlanBean> {
    public LedPlanAdapter(Context context) {
        mContext = context;
    }

    private Context mContext;

    /**
     * Receives taps on the toggle icon only, separate from taps on the rest of the row.
     */
    public void setStatusClickListener(View.OnClickListener listener) {
        statusClickListener = listener;
    }

    View.OnClickListener statusClickListener;

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    View.OnClickListener itemClickListener;

    /**
     * Long-press listener for the row view, set on the same view as the item click listener.
     */
    public void setItemLongClickListener(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    View.OnLongClickListener itemLongClickListener;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows cache their views in a ViewHolder stored in the tag; recycled rows reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_led_plan, null, false);
            holder.view_item = convertView.findViewById(R.id.view_item);
            holder.iv_time = (ImageView) convertView.findViewById(R.id.iv_time);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LedPlanBean item = getItem(position);
        if (item != null) {
            String switchStatus = item.getStatus();
            // The null check runs first so equals is never called on a null status; comparison is
            // case-sensitive, so "ON" counts as off.
            if (!AppUtils.IsNullString(switchStatus) && switchStatus.equals("on")) {
                holder.iv_status.setImageResource(R.drawable.toggle_btn_checked_min);

                // Dark mode is checked on every bind, so rows redrawn after a theme change pick up
                // the matching icon and colour.
                int resId = AppUtils.getDarkModeStatus(mContext)?R.drawable.iv_ledplan_select_night:R.drawable.iv_ledplan_select;
                holder.iv_time.setImageResource(resId);
                int color = AppUtils.getDarkModeStatus(mContext)? R.color.app_black_color_night: R.color.app_black_color;
                holder.tv_time.setTextColor(mContext.getResources().getColor(color));
            } else {
                holder.iv_status.setImageResource(R.drawable.toggle_btn_unchecked_min);

                int resId = AppUtils.getDarkModeStatus(mContext)?R.drawable.iv_ledplan_unselect_night:R.drawable.iv_ledplan_unselect;
                holder.iv_time.setImageResource(resId);
                int color = AppUtils.getDarkModeStatus(mContext)? R.color.app_text_gray1_night: R.color.app_text_gray1;
                holder.tv_time.setTextColor(mContext.getResources().getColor(color));
            }
            String sTime = item.getStartTime();
            String eTime = item.getEndTime();
            // Concatenates the raw strings, for example "07:00" and "19:00" become "07:00~19:00".
            holder.tv_time.setText(sTime + "~" + eTime);
            // Listeners are reattached on each bind because recycled rows may have been bound when
            // a different listener was set.
            holder.iv_status.setTag(item);
            holder.iv_status.setOnClickListener(statusClickListener);
            holder.view_item.setTag(item);
            holder.view_item.setOnClickListener(itemClickListener);
            holder.view_item.setOnLongClickListener(itemLongClickListener);
        }
        return convertView;
    }

    class ViewHolder {
        View view_item;
        ImageView iv_time, iv_status;
        TextView tv_time;
    }
}
