/*
 * Binds notice beans to list rows with a title, a body, a formatted time and a check icon, using
 * the item_message2 layout. It follows the same scheme as the message list. showSelect shows
 * either the check icon or the separator lines. The row and the icon both carry the MsgBean tag
 * for one shared click listener, and long presses are attached to the row only.
 */
package com.selnerel.platform.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

public class NoticeAdapter extends MyBaseAdapter<MsgBean> {

    private Context mContext;
    private View.OnClickListener itemClickListener;

    private View.OnLongClickListener longClickListener;
    /**
     * When true, rows show their check icon and hide both separator lines; the caller must redraw
     * the list after changing it.
     */
    private boolean showSelect = false;


    public NoticeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setShowSelect(boolean show){
        this.showSelect = show;
    }
    public boolean isShowSelect(){
        return this.showSelect;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // Views are looked up once per inflated row and kept in a ViewHolder tag for later reuse
        // by recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_message2, null, false);
            holder.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            holder.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            holder.tv_message = (TextView) itemView
                    .findViewById(R.id.tv_message);
            holder.tv_creatTime = (TextView) itemView
                    .findViewById(R.id.tv_creatTime);
            holder.iv_gou = (ImageView) itemView.findViewById(R.id.iv_gou);
            holder.view_spale_line_right = itemView.findViewById(R.id.view_spale_line_right);
            holder.view_spale_line_left = itemView.findViewById(R.id.view_spale_line_left);

            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        final MsgBean msgBean = getItem(position);
        // A null item skips all binding, so a recycled row keeps whatever it showed before.
        if (msgBean != null) {
            // An empty or missing title or body is written as "", so no earlier notice's text
            // stays on a recycled row.
            if (!AppUtils.IsNullString(msgBean.getTitle())) {
                holder.tv_title.setText(msgBean.getTitle());
            } else {
                holder.tv_title.setText("");
            }

            if (!AppUtils.IsNullString(msgBean.getMessage())) {
                holder.tv_message.setText(msgBean.getMessage());
            } else {
                holder.tv_message.setText("");
            }

            if (!AppUtils.IsNullString(msgBean.getCreatTime())) {
                try {
                    // Numeric strings are formatted with the "yyyy-MM-dd HH:mm" pattern. Text that
                    // Long.parseLong rejects, for example "abc", is shown as it is and the error
                    // is logged instead of failing the row.
                    long time = Long.parseLong(msgBean.getCreatTime());
                    String str = StringUtils.FormatTimeToString(
                            "yyyy-MM-dd HH:mm", time);
                    holder.tv_creatTime.setText(str);
                } catch (Exception e) {
                    holder.tv_creatTime.setText(msgBean.getCreatTime());
                    AppLog.Loge("时间解析错误，直接显示。" + e.getMessage());
                }
            } else {
                holder.tv_creatTime.setText("");
            }
            // The check image follows the bean's select flag whether or not the icon is visible.
            if (msgBean.isSelectFlag()) {
                holder.iv_gou.setImageResource(R.drawable.ic_gou_select);
            } else {
                holder.iv_gou.setImageResource(R.drawable.ic_gou_selected);
            }
            if (showSelect) {
                holder.iv_gou.setVisibility(View.VISIBLE);
                holder.view_spale_line_right.setVisibility(View.GONE);
                holder.view_spale_line_left.setVisibility(View.GONE);
            } else {
                holder.iv_gou.setVisibility(View.GONE);
                holder.view_spale_line_right.setVisibility(View.VISIBLE);
                holder.view_spale_line_left.setVisibility(View.VISIBLE);
            }
            // The bean is set as the tag on both clickable views, so the shared listener can get
            // it back with getTag.
            holder.iv_gou.setTag(msgBean);
            holder.iv_gou.setOnClickListener(itemClickListener);

            holder.ll_item.setTag(msgBean);
            holder.ll_item.setOnClickListener(itemClickListener);
            // Only the row reacts to long presses; the check icon has no long-click listener.
            holder.ll_item.setOnLongClickListener(longClickListener);
        }
        return itemView;
    }

    class ViewHolder {
        LinearLayout ll_item;
        TextView tv_title;
        TextView tv_message;
        TextView tv_creatTime;
        ImageView iv_gou;
        View view_spale_line_left;
        View view_spale_line_right;
    }
}
