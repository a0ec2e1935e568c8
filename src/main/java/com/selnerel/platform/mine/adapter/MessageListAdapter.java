/*
 * Binds message beans to list rows that show an optional image, a title, a body, a formatted time
 * and a check icon. showSelect switches between plain mode and a selection mode in which the check
 * icon is shown and the separator lines are hidden; the caller sets it and redraws the list. The
 * row and its check icon both carry the MsgBean as a tag and share one click listener, so a tap on
 * either passes the same bean. Long presses are wired on the row only.
 */
package com.selnerel.platform.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerel.platform.R;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

public class MessageListAdapter extends MyBaseAdapter<MsgBean> {

    private Context mContext;

    private View.OnClickListener itemClickListener;

    private View.OnLongClickListener longClickListener;

    /**
     * Selection mode flag; it only affects visibility here, while each row's checked state comes
     * from MsgBean.isSelectFlag.
     */
    private boolean showSelect = false;

    public MessageListAdapter(Context mContext) {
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
        // The holder is built once per inflated row and stored as the row's tag, so recycled rows
        // reuse the views already looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_message, null, false);
            holder.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            holder.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            holder.tv_message = (TextView) itemView
                    .findViewById(R.id.tv_message);
            holder.tv_creatTime = (TextView) itemView
                    .findViewById(R.id.tv_creatTime);
            holder.iv_gou = (ImageView) itemView.findViewById(R.id.iv_gou);
            holder.bgiimg =(ImageView) itemView.findViewById(R.id.bigimg);
            holder.view_spale_line_right = itemView.findViewById(R.id.view_spale_line_right);
            holder.view_spale_line_left = itemView.findViewById(R.id.view_spale_line_left);

            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        final MsgBean msgBean = getItem(position);
        if (msgBean != null) {
            // The image view is shown and loaded with Glide only when defaultImg is non-null and
            // non-empty. Otherwise it is hidden, which also covers a recycled row that showed
            // another message's image.
            if (msgBean.defaultImg!=null && !msgBean.defaultImg.isEmpty()) {
                holder.bgiimg.setVisibility(View.VISIBLE);
                Glide.with(holder.bgiimg)
                        .load(getItem(position).defaultImg).into(holder.bgiimg);

            }else {
                holder.bgiimg.setVisibility(View.GONE);
            }
            // A missing title or body becomes an empty string, so a recycled row never shows the
            // previous message's text.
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
                    // The time is expected as a numeric string and is formatted with the
                    // "yyyy-MM-dd HH:mm" pattern. A non-numeric value such as "abc" throws
                    // NumberFormatException; it is then shown unchanged and the error is logged.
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

            // ic_gou_select is used when the bean's select flag is set and ic_gou_selected when it
            // is not; the image is set even while the icon is hidden.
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
            // The same listener is attached to the icon and to the row, and both tags point at the
            // bean, so the handler can read the tapped message from the view's tag either way.
            holder.iv_gou.setTag(msgBean);
            holder.iv_gou.setOnClickListener(itemClickListener);

            holder.ll_item.setTag(msgBean);
            holder.ll_item.setOnClickListener(itemClickListener);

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
        ImageView bgiimg;
        View view_spale_line_left;
        View view_spale_line_right;
    }
}
